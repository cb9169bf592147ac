/*
 * Pairs two callback strings, one for before and one for after an insert. NodeDefinitionFile
 * stores one of these per data category, where a later add for the same category replaces the
 * earlier one and a category never added yields null.
 */
package mod.sys.poll.snmp.data;

public class PerContainerCallbackInfo
{
    private String perContainerPreInsertCb;
    private String perContainerPostInsertCb;
    
    public PerContainerCallbackInfo(String perContainerPreInsertCb, String perContainerPostInsertCb)
    {
        this.perContainerPreInsertCb = perContainerPreInsertCb;
        this.perContainerPostInsertCb = perContainerPostInsertCb;
    }

    public final String getPerContainerPreInsertCb()
    {
        return perContainerPreInsertCb;
    }

    public final void setPerContainerPreInsertCb(String perContainerPreInsertCb)
    {
        this.perContainerPreInsertCb = perContainerPreInsertCb;
    }

    public final String getPerContainerPostInsertCb()
    {
        return perContainerPostInsertCb;
    }

    public final void setPerContainerPostInsertCb(String perContainerPostInsertCb)
    {
        this.perContainerPostInsertCb = perContainerPostInsertCb;
    }
}
