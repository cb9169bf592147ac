package mod.sys.poll.util;

import java.util.ArrayList;

/**
 * Holds an operator type name and its parameter list. The no-arg constructor starts with an empty
 * list, so addParam works at once.
 */
public class ConversionOperatorInfo {

    private String type;

    private ArrayList params;
    
    /**
     * Constructor..will be called if you don't know the type or any params at this time, but will be
     * added later 
     */
    public ConversionOperatorInfo() {
        params = new ArrayList();
    }

    /**
     * Constructor..will be called if you have  the type and params
     * @param type
     * @param params
     */
    public ConversionOperatorInfo(String type, ArrayList params) {
        // The list is kept as passed, not copied. If it is null, addParam will throw
        // NullPointerException.
        this.type = type;
        this.params = params;
    }
    
    /**
     * Adds a new ConversionOperatorParam object to the params.
     * 
     * @param coParam A ConversionOperatorParam object
     * @see ConversionOperatorParam
     */
    public final void addParam(ConversionOperatorParam coParam) {
        // Appends to whatever list is current, including one given through the constructor or
        // setParams, so the caller's list changes too.
        this.params.add(coParam);
    }

    /**
     * @return Returns the params.
     */
    public final ArrayList getParams() {
        return params;
    }

    /**
     * @param params The params to set.
     */
    public final void setParams(ArrayList params) {
        this.params = params;
    }

    /**
     * @return Returns the type.
     */
    public final String getType() {
        return type;
    }

    /**
     * @param type The type to set.
     */
    public final void setType(String type) {
        this.type = type;
    }

}
