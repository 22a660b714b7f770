/*
 * Checks one EDI syntax rule against the element names of a segment, choosing the check by
 * ruleType and asking the ValidationContext which names are present. Each failing check sends a
 * single error through the ErrorReporter with a rule-specific code and a message naming the
 * offending elements, and passing checks report nothing. Element order matters: rules 5, 6 and 7
 * treat the first name as the trigger and test only the names after it.
 */
package RenriDor;

import java.util.Vector;

public class RuleValidator extends ValidationRule
{
/**
 * Element names in rule order; each check casts every entry to String.
 */
private Vector elements;
private int ruleType;

public RuleValidator()
{ 
	// The no-argument form gives a paired rule over no elements, which never reports because
	// nothing can be present.
	elements = new Vector(); 
	ruleType = 2; 
}

/**
 * Checks one EDI syntax rule over the named elements of a segment.
 * <pre>
 * ruleType  rule                                         reports  X12  EDIFACT
 *    1      Exclusion                                      42      E     -
 *    2      Paired                                         40      P     D2
 *    3      Required                                       41      R     D3
 *    4      One or none                                    46      -     D4
 *    5      Conditional (if first, then all)               43      C     D5
 *    6      List conditional (if first, then one more)     44      L     D6
 *    7      First, then none                               45      -     D7
 * </pre>
 * EDIFACT D1 (one and only one) is rules 3 and 1 together.
 */
public RuleValidator(int ruleType, Vector elements)
{
	this.ruleType = ruleType;
	this.elements = elements;
}

/**
 * Vector.get(0) throws on an empty vector, so rules 5 to 7 need at least one element.
 */
public String getFirstElement(){ return (String)elements.get(0); }

public void validate(
	ValidationContext context,
	int line, 
	String source, 
	int column, 
	int offset, 
	int length,
	ErrorReporter reporter)
{
	// Without a reporter nothing is checked at all, and a ruleType outside 1 to 7 matches no case
	// and runs no check.
	if(reporter==null){return;}

	switch(ruleType){
		case 1:validateExclusion(context, line, source, column, offset, length, reporter);break;
		case 2:validatePaired(context, line, source, column, offset, length, reporter);	break;
		case 3:validateRequired(context, line, source, column, offset, length, reporter);break;
		case 4:validateOneOrNone(context, line, source, column, offset, length, reporter);break;
		case 5:validateConditional(context, line, source, column, offset, length, reporter);break;
		case 6:validateListConditional(context, line, source, column, offset, length, reporter);break;
		case 7:validateFirstThenNone(context, line, source, column, offset, length, reporter);break;
    	}
}

private void validateOneOrNone(
	ValidationContext context, int line, String source, 
	int column, int offset, int length, ErrorReporter reporter){
	Vector present=new Vector();
	for(int i=0;i<elements.size();i++){
		String element=(String)elements.get(i);
		if(isPresent(context, element)){present.add(element);}
	}
	// With A, B and C listed and A and C present, count is 2 and the message ends with A, C.
	int count=present.size();
	if(count>1)
	{
		String message=(new StringBuilder()).append(
			"One or None validation failed. ").
			append("Only one of the elements can be present or none should ").
			append("be present, but the following elements are present: ").
			toString();
		for(int j=0;j<present.size();j++)
		{
			if(j>0){message+=", ";}
			message+=(String)present.get(j);
		}
		reporter.reportError(46, message, line, source, "000", "8", "I12", column, offset, length);
	}
}

private void validateFirstThenNone(
	ValidationContext context,int line, 
	String source, int column, int offset, int length, ErrorReporter reporter)
{
	String first=getFirstElement();
	// When the first element is absent, the rule holds whatever the others are.
	if(!isPresent(context, first)){return;}

	String list="";
	for(int i=1;i<elements.size();i++){
		String element=(String)elements.get(i);
		if(isPresent(context, element)){
			if(list.length()>0){list+=", ";}
			list+=element;
		}
	}

	if(list.length()>0){
		StringBuilder message=new StringBuilder();
		message.append("First, then None validation failed. ");
		message.append("Since element "+first+" is present, ");
		message.append("none of these elements can be present: " + list);

		reporter.reportError(45, 
			message.toString(), line, source, "000", "8", 
			"I12", column, offset, length);
	}
}

private void validatePaired(
	ValidationContext ctx, 
	int l, 
	String src, 
	int c, 
	int o, 
	int len, 
	ErrorReporter err)
{
	boolean allPresent=true;
	boolean onePresent=false;
	String missing="";

	for(int i=0;i<elements.size();i++){
		String element = (String)elements.get(i);
		if(isPresent(ctx, element)){onePresent=true;}
		else{
			allPresent=false;
			if(missing.length()>0){missing+=", ";}
			missing+=element;
		}
	}
	
  // Fails only on a partial set: all present or all absent both pass, and the message lists just
  // the absent names.
  if(onePresent &&!allPresent)
	{
		String s=(new StringBuilder()).
			append("Paired rule validation failed. ").append(
			"The following elements are missing from this container: ").
			append(missing).toString();
		err.reportError(40, s, l, src, "000", "8", "1", c, o, len);
	}
}

private void validateRequired(
	ValidationContext context, int line, String source, 
	int column, int offset, int length, ErrorReporter reporter){
	boolean found = false;
	String list = "";
	for(int i = 0; i < elements.size(); i++)
	{
		String element=(String)elements.get(i);
		// The list grows only up to the first present element, but it is used only when none is
		// found, and by then it holds every name separated by commas.
		list=(new StringBuilder()).append(list).
			append(element).toString();
		if(i < elements.size() - 1){list=(new StringBuilder()).
			append(list).append(", ").toString();}
		if(isPresent(context, element))
		{
			found = true;
			break;
		}
	}

	if(!found)
	{
		String message=(new StringBuilder()).append("Required rule validation failed. ").append("At least one of the following elements must be ").append("present in this container: ").append(list).toString();
		reporter.reportError(41, message, line, source, "000", "8", "I9", column, offset, length);
	}
}

private void validateExclusion(ValidationContext ctx, int line, String src, int col, int col2, int length, ErrorReporter err)
{
	boolean onePresent = false;
	boolean isError = false;
	String allElements = "";
	for(int i=0;i<elements.size();i++){
		String el=(String)elements.get(i);
		allElements+=el;
		if(i<elements.size()-1){allElements+=", ";}
		// The error is set on the second present element, yet the message lists every element of
		// the rule, present or not.
		if(isPresent(ctx, el)){
			if(onePresent){
				isError = true;
			}
			else{onePresent = true;}
		}
	}
	
	if(isError){
		String msg="";
		msg+="Exclusion rule validation failed. ";
		msg+="Only one of the of the following elements can be present in this container: ";
		msg+=allElements;
		err.reportError(42, msg, line, src, "000", "8", "I12", col, col2, length);
	}
}

private void validateConditional(
	ValidationContext ctx, int l,
	String src, int c, int o, int len, ErrorReporter err)
{
	String s1 = "";
	if(!isPresent(ctx, getFirstElement())){return;}
	s1 = "";
	// Once the first element is present, every later one must be too; the missing ones are
	// collected in order.
	for(int i = 1; i < elements.size(); i++)
	{
		String el = (String)elements.get(i);
		if(!isPresent(ctx, el))
		{
			if(s1.length() > 0){s1 = (new StringBuilder()).
				append(s1).append(", ").toString();}
			s1 = (new StringBuilder()).
				append(s1).append(el).toString();
		}
	}

	if(s1.length() > 0)
	{
		String s2 = (new StringBuilder())
			.append("Conditional rule validation failed. ")
			.append(getFirstElement()).append(" is present, ")
			.append("but the following elements are missing from this container: ").toString();
		err.reportError(43, (new StringBuilder()).
			append(s2).
			append(s1).toString(), 
		l, src, "000", "8", "I12", c, o, len);
	}
}

private void validateListConditional(
	ValidationContext ctx, int l, 
	String src, int c, int o, int len, ErrorReporter err)
{
	if(!isPresent(ctx, getFirstElement())){return;}

	int found = 0;
	String missing = "";
	// At least one later element must be present; since the error fires only when none is, the
	// missing list then names all of them with no trailing comma. With no elements after the
	// first, found stays 0 and a present first element always fails.
	for(int i = 1; i < elements.size(); i++)
	{
		String el = (String)elements.get(i);
		if(isPresent(ctx, el)){found++;}
		else{
			missing += el;
			if(i < elements.size() - 1){missing += ", ";}
		}
	}

	if(found < 1)
	{
		String prefix = (new StringBuilder()).append(
			"List Conditional rule validation failed. ")
			.append(getFirstElement()).append(" is present, ")
			.append("but none of the following elements could be found in this container: ")
			.toString();
		err.reportError(44, (new StringBuilder())
			.append(prefix).append(missing).toString(), 
		l, src, "000", "8", "I12", c, o, len);
	}
}

/**
 * Presence is whatever ValidationContext.containsElement reports for the name, and every check
 * goes through here.
 */
private boolean isPresent(ValidationContext ctx, String name){ return ctx.containsElement(name); }

}
