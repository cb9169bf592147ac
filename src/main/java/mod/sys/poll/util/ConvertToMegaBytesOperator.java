/*
 * Converts a numeric string in the given units to megabytes and returns it as a Double. Units must
 * be set before execute.
 */
package mod.sys.poll.util;

public class ConvertToMegaBytesOperator implements ConversionOperator {

    private String incomingValue;

    private String units;

    @Override
    public Object execute() {
        double conversionFactor = 1.0;
        double value = 0.0;
        // A null incomingValue gives 0.0 for any listed unit.
        if (incomingValue != null) {
            value = Double.parseDouble(incomingValue);
        }

        // Each factor is a power of 1024 relative to one megabyte, so 2048 with KB gives 2048 *
        // 0.0009765625 = 2.0.
        if (units.equals("B")) {
            conversionFactor = 0.00000095367431640625;
        } else if (units.equals("KB")) {
            conversionFactor = 0.0009765625;
        } else if (units.equals("GB")) {
            conversionFactor = 1024.0;
        } else if (units.equals("TB")) {
            conversionFactor = 1048576.0;
        } else if (units.equals("PB")) {
            conversionFactor = 1073741824.0;
        } else {
            value = Double.parseDouble(incomingValue);
        }

        double valueInMegaBytes = value * conversionFactor;

        return new Double(valueInMegaBytes);
    }

    /**
     * @return Returns the incomingValue.
     */
    public final String getIncomingValue() {
        return incomingValue;
    }

    /**
     * @param incomingValue
     *            The incomingValue to set.
     */
    public final void setIncomingValue(String incomingValue) {
        this.incomingValue = incomingValue;
    }

    /**
     * @return String Returns the units
     */
    public final String getUnits() {
        return units;
    }

    /**
     * @param units
     *            The units to set.
     */
    public final void setUnits(String units) {
        this.units = units;
    }

}
