/*
 * Splits a SQL LIKE pattern into per-character tokens that record whether each is a % wildcard and
 * whether a backslash escapes it, then derives the unescaped text, the pattern's shape and its
 * wildcard-free form. tokenize must run before getUnescaped, whose result is cached after the
 * first non-empty call.
 */
package RenriDor;

import java.util.ArrayList;
import java.util.List;

class LikePattern
{
  private String pattern;
  private int position;
  private int length;
  private List<LikeToken> tokens;
  private String unescaped;

  public LikePattern(String pattern)
  {
    this.pattern = pattern;
    this.position = 0;
    this.length = pattern.length();

    this.tokens = new ArrayList();
  }

  public LikeToken[] tokenize()
  {
    boolean escaped = false;
    while (this.position < this.length)
    {
      boolean wildcard = false;
      boolean backslash = false;
      char ch = this.pattern.charAt(this.position);

      if (ch == '\\')
        backslash = true;
      else if (ch == '%') {
        wildcard = true;
      }

      this.tokens.add(new LikeToken(ch, wildcard, escaped));

      // A character is escaped only when the one before it is an unescaped backslash: for
      // backslash, backslash, % the second backslash is escaped and the % stays a live wildcard,
      // while for backslash, % the % is escaped.
      escaped = backslash && !escaped;
      this.position += 1;
    }

    return this.tokens.toArray(new LikeToken[this.tokens.size()]);
  }

  public String getUnescaped()
  {
    if (this.unescaped == null) {
      if ((this.tokens == null) || (this.tokens.size() == 0)) {
        return null;
      }
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < this.tokens.size(); i++) {
        LikeToken token = this.tokens.get(i);
        char ch = token.getChar();
        // An unescaped backslash is dropped only when one of these special characters follows, so
        // backslash then % becomes %, while backslash then x and a trailing backslash stay as
        // written.
        if ((token.getChar() == '\\') && (!token.isEscaped()) && (i + 1 < this.tokens.size())) {
          char next = this.tokens.get(i + 1).getChar();
          switch (next)
          {
          case '%':
          case '[':
          case '\\':
          case '^':
          case '_':
          case ']':
            // the escaping backslash itself is dropped
            continue;
          default:
            break;
          }
        }
        builder.append(ch);
      }
      this.unescaped = builder.toString();
    }
    return this.unescaped;
  }

  enum Kind { Literal, StartsWith, EndsWith, Contains, Other }

  /** The LIKE shape by where its unescaped % wildcards stand. */
  static Kind classify(String s)
  {
    LikeToken[] tokens = new LikePattern(s).tokenize();
    List<Integer> at = new ArrayList<>();
    for (int i = 0; i < tokens.length; i++)
      if (tokens[i].isWildcard() && !tokens[i].isEscaped())
        at.add(i);
    int n = tokens.length;
    if (at.isEmpty())
      return Kind.Literal;
    // Traced: abc% is StartsWith, %abc is EndsWith and %abc% is Contains, while a lone % or %%
    // fails the length checks and is Other; escaped percent signs count toward n but not as
    // wildcards.
    if (at.size() == 1 && n > 1 && at.get(0) == n - 1)
      return Kind.StartsWith;
    if (at.size() == 1 && n > 1 && at.get(0) == 0)
      return Kind.EndsWith;
    if (at.size() == 2 && n > 2 && at.get(0) == 0 && at.get(1) == n - 1)
      return Kind.Contains;
    return Kind.Other;
  }

  /** The pattern without its unescaped wildcards, unescaped. */
  static String stripWildcards(String s)
  {
    LikePattern p = new LikePattern(s);
    p.tokenize();
    // Removing tokens keeps their escape flags, and a pattern made only of wildcards leaves no
    // tokens, so getUnescaped returns null and the method returns an empty string.
    p.tokens.removeIf(t -> t.isWildcard() && !t.isEscaped());
    String result = p.getUnescaped();
    return result == null ? "" : result;
  }
}
