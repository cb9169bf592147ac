package mod.sys.poll.util;

/**
 * Returns a Double number of bytes. "B" is bytes (factor 1.0). Units must be set, or
 * equals throws NullPointerException.
 */
public class ConvertToBytesUsingUnitsOperator implements ConversionOperator {

    private String incomingValue;

    private String units;

    @Override
    public Object execute() {
        double conversionFactor = 1.0;
        double value = 0.0;

        // A null incomingValue gives 0.0 for any known unit. With an unknown unit, the parse in
        // the else branch throws NullPointerException.
        if (incomingValue != null) {
            value = Double.parseDouble(incomingValue);
        }

        if (units.equals("B")) {
            conversionFactor = 1.0;
        } else if (units.equals("KB")) {
            conversionFactor = 1024.0;
        } else if (units.equals("MB")) {
            conversionFactor = 1048576.0;
        } else if (units.equals("GB")) {
            conversionFactor = 1073741824.0;
        } else if (units.equals("TB")) {
            // TB and PB factors are powers of 1024: 2^40 and 2^50.
            conversionFactor = 1099511627776.0;
        } else if (units.equals("PB")) {
            conversionFactor = 1125899906842624.0;
        } else {
            // For an unknown unit, the value is parsed again and the factor stays 1.0, so the
            // number passes through unchanged.
            value = Double.parseDouble(incomingValue);
        }

        double valueInBytes = value * conversionFactor;

        return new Double(valueInBytes);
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
