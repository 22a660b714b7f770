package RenriDor;

public abstract class PipelineStage {
  /**
   * This base class ignores both constructor arguments.
   */
  public PipelineStage(Connector connector, Pipeline pipeline) {
  }

  protected abstract StageCollector newCollector(StageDefinition stage, StageOptions extra) throws Exception;
}
