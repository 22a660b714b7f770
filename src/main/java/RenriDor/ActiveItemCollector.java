/*
 * Fetches one page of plugin records using the request's limit, offset and filter, and keeps only
 * the enabled ones as result items.
 */
package RenriDor;

public class ActiveItemCollector implements ItemLister
{
    @Override
    public ResultList<ResultItem> listEnabled(Catalog catalog, Plugin plugin, ListRequest req) throws Exception
    {
        ResultList<ResultItem> results = new ResultList<ResultItem>();
        ListOptions options = req.getOptions();
        for (ItemDefinition record : plugin.listRecords(options.getLimit(), options.getOffset(), options.getFilter()))
        {
            String id = record.getId();
            if (record.isEnabled())
            {
                // The record id fills both NamedItem arguments.
                results.add(new NamedItem(id, id));
            }
        }
        return results;
    }
}
