package mod.sys.poll.util;

/**
 * Classes wishing to get called by the ConvertProcessor should implement this interface
 */
public interface ConversionOperator {

    /**
     * Call the conversion operator 
     *
     * @return the converted value
     */
    public Object execute();
    
}
