/*
 * Pipeline stage whose collector groups incoming rows by key: each row's first column becomes a
 * Key, and its second column is added to a ListAggregator kept per key in a GroupMap that is
 * stored as the accumulation state.
 */
package RenriDor;

class ListStage extends PipelineStage {
	public ListStage(Connector connector, Pipeline pipeline) {
		super(connector, pipeline);
	}

	@Override
	protected StageCollector newCollector(StageDefinition stage, StageOptions extra) throws Exception {
		return new ItemAccumulator(this, stage.getItemDefinition(-1, 1), extra);
	}

	class ItemAccumulator extends StageCollector {
		public ItemAccumulator(ListStage listStage, ItemDefinition def, StageOptions extra) {
			super(listStage, def, extra);
		}

		@Override
		protected Accumulation collectItems(Batch doc, int groupSize, boolean canFlush) {
			Accumulation result = super.collectItems(doc, groupSize, canFlush);
			// A fresh GroupMap replaces the state only when the batch fits within groupSize;
			// addValue casts that state, so it must be a GroupMap.
			if (doc.size() <= groupSize) {
				result.setState(new GroupMap(getDefinition()));
			}
			return result;
		}

		@Override
		protected Value addValue(Accumulation result, Value newVal) throws Exception {
			Row row = (Row) newVal;
			Value keyValue = row.get(0);
			Value val = row.get(1);
			Key key = Keys.of(keyValue);
			GroupMap groupBuilder = (GroupMap) result.getState();
			Aggregator collector = groupBuilder.get(key);
			if (collector == null) {
				collector = new ListAggregator(0, true, key);
				groupBuilder.put(key, collector);
			}
			collector.add(val);
			return result;
		}
	}
}
