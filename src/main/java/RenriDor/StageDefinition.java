package RenriDor;

public interface StageDefinition {
  ItemDefinition getItemDefinition(int index, int count);
}
