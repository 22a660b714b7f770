package RenriDor;

public class ScriptConfig {
  public String namespace, prefix;
}
