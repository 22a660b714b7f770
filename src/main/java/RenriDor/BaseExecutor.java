package RenriDor;

/**
 * Generic over I, C and O; it declares nothing beyond its constructor.
 */
public class BaseExecutor<I, C, O> {
  public BaseExecutor(ExecutorOwner owner) {
  }
}
