package mod.sys.poll.util;

/**
 * One parameter of a conversion operator: the name of the operator's bean property
 * and the text of its value, e.g. <numBits>3</numBits> gives numBits = "3".
 */
public class ConversionOperatorParam {

    private String name;

    private String value;

    /**
     * The value stays text, e.g. "3", and is not parsed or checked against the property's type
     * here.
     */
    public ConversionOperatorParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Gives "name=value", e.g. "numBits=3".
        return name + "=" + value;
    }
}
