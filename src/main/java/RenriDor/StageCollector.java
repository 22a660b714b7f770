package RenriDor;

// Gathers the values of a batch into an Accumulation.
public abstract class StageCollector {
  private ItemDefinition definition;

  public StageCollector(PipelineStage stage, ItemDefinition definition, StageOptions extra) {
    this.definition = definition;
  }

  protected ItemDefinition getDefinition() {
    return definition;
  }

  protected Accumulation collectItems(Batch doc, int groupSize, boolean canFlush) {
    return new Accumulation();
  }

  protected abstract Value addValue(Accumulation acc, Value v) throws Exception;
}
