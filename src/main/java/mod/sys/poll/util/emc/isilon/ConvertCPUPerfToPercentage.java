package mod.sys.poll.util.emc.isilon;

import mod.sys.poll.util.ConversionOperator;

/**
 * Converts the CPU percentage value by multiplying the incoming value
 * by 100 and dividing it by 1000.
 */
public class ConvertCPUPerfToPercentage implements ConversionOperator
{
	/**
	 * This is the stored data container, which references the incoming data
	 */
	private String incomingValue;


	/**
	 * Does the conversion of the incoming value to a percentage<br>
     * @return a Long object with the converted value
	 */
	public Object execute()
	{
		double value = 0.0;

		// Throws NumberFormatException if the text is not a number. For "1234" the result is 123,
		// because the fraction is dropped.
		value = Double.parseDouble(incomingValue);
		// multiply by 100 and divide by 1000
		long percentage = (long)( (value * 100)/ 1000 );

		return new Long(percentage);

    }


	public String getIncomingValue() {
		return incomingValue;
	}


	public void setIncomingValue(String incomingValue) {
		this.incomingValue = incomingValue;
	}

}
