package RenriDor;

/**
 * Plain holder with public fields and no checks.
 */
public class ProcessRecord {
	public String type;// 类型
	public String name;// 名称
	public String status;// 状态
	public long startTime;// 开始时间
	public long endTime;// 结束时间
	public String message;// 消息
}
