package mod.sys.poll.util.emc.isilon;

import mod.sys.poll.util.ConversionOperator;

import org.apache.log4j.Logger;

/**
 * Converts the CPU percentage idle to CPU percentage busy.
 */
public class ConvertCPUIdleToBusyPercentage implements ConversionOperator
{
	/** Initialize object for logging **/
	private static final String CLASS_NAME_PREFIX = "ConvertCPUIdleToBusyPercentage: ";
	private Logger logger = Logger.getLogger(ConvertCPUIdleToBusyPercentage.class.getName());

	/**
	 * This is the stored data container, which references the incoming data
	 */
	private String incomingValue;


	/**
	 * Does the conversion of CPU idle percentage to CPU busyPercentage<br>
	 *
     * @return a Long object representing the result of the conversion
	 */
	public Object execute()
	{
		double value = 0.0;

		// Throws NumberFormatException if the text is not a number, and NullPointerException if it
		// was never set.
		value = Double.parseDouble(incomingValue);

		// multiply by 100 and divide by 1000 to get the idle percentage
		long cpuIdlePercentage = (long)( (value * 100.0)/ 1000.0 );

		// For an input of "950", the idle value is 95, so the result is 5. Because the value is
		// cut down to a whole number, busy is rounded upward.
		long cpuBusyPercentage = 100 - cpuIdlePercentage;

		return new Long(cpuBusyPercentage);

    }


	public String getIncomingValue() {
		return incomingValue;
	}


	public void setIncomingValue(String incomingValue) {
		this.incomingValue = incomingValue;
	}

}
