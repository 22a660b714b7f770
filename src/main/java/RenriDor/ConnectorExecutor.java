/*
 * Specialises BaseExecutor for connector inputs and outputs, passing its owner through.
 */
package RenriDor;

class ConnectorExecutor extends BaseExecutor<ExecutorInput, Object, ExecutorOutput> implements ExecutorHandle
{
	public ConnectorExecutor(ExecutorOwner p) {
		super(p);
	}
}
