package mod.sys.poll.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns text such as "1.84 MiB" into a whole number of bytes. A bare number with no unit is read
 * as MiB.
 */
public class ConvertToBytesOperator implements ConversionOperator {

    private String incomingValue;
    
    @Override
    public Object execute() {
        long conversionFactor = 1L;
        double value = 0.0;
        String unit = null;

        // first see if we have a string with a number and units
        //   ex: 1.84 MiB, 1024 KiB, 1.63 GiB
        Pattern valueUnitPattern = Pattern.compile("^([\\d.]+)\\s+(.+)$");
        Matcher valueUnitMatcher = valueUnitPattern.matcher(incomingValue);
        
        // KiB, MiB and GiB change the factor. Any other unit keeps factor 1, so the number itself
        // is returned as bytes.
        if (valueUnitMatcher.find() ) {
            value = Double.parseDouble(valueUnitMatcher.group(1));
            unit = valueUnitMatcher.group(2);
            
            if (unit.equals("KiB")) {
                conversionFactor = 1024;
            } else if (unit.equals("MiB")) {
                conversionFactor = 1048576;
            } else if (unit.equals("GiB")) {
                conversionFactor = 1073741824;
            }

        } else {
            // if we don't find any units, treat the number as MiB
            //   ex: 456, 7856
            value = Double.parseDouble(incomingValue);
            conversionFactor = 1048576;
        }

        // Casting to long drops the fraction. For example, 1.84 MiB is 1.84 * 1048576 =
        // 1929379.84, which becomes 1929379.
        long valueInBytes = (long)(value * conversionFactor);

        return new Long(valueInBytes);
    }
    
    public String getIncomingValue() {
        return incomingValue;
    }

    public void setIncomingValue(String incomingValue) {
        this.incomingValue = incomingValue;
    }
}
