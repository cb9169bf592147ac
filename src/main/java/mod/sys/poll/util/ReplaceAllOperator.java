package mod.sys.poll.util;

import org.apache.log4j.Logger;

/**
 * This ConversionOperator is used to replace all occurrences of a regular expression with a specified string.
 * 
 */
public class ReplaceAllOperator implements ConversionOperator {

    private Logger logger = Logger.getLogger(ReplaceAllOperator.class.getName());

    private static final String CLASS_NAME_PREFIX = "ReplaceAllOperator: ";

    private String incomingValue;

    private String regex;

    private String replacement;

    @Override
    public Object execute() {

	// The check is for debug, but the message is logged at info level.
	if (logger.isDebugEnabled()) {
	    logger.info(CLASS_NAME_PREFIX + "incomingValue -> " + incomingValue + ", regex -> " + regex
		    + ", replacement -> " + replacement);
	}
	// regex is a java.util.regex pattern, and in replacement "$" and "\" are special. For example,
	// "a.b" with regex "\." and replacement "$empty$" gives "ab".
	return this.incomingValue.replaceAll(this.regex, this.replacement);
    }

    /**
     * @return Returns the incomingValue.
     */
    public final String getIncomingValue() {
	return this.incomingValue;
    }

    /**
     * @param incomingValue
     *                The incomingValue to set.
     */
    public final void setIncomingValue(String incomingValue) {
	this.incomingValue = incomingValue;
    }

    /**
     * @return Returns the regex.
     */
    public final String getRegex() {
	return this.regex;
    }

    /**
     * @param regex
     *                The regex to set.
     */
    public final void setRegex(String regex) {
	this.regex = regex;
    }

    /**
     * @return Returns the replacement.
     */
    public final String getReplacement() {
	return this.replacement;
    }

    /**
     * @param replacement
     *                The replacement to set; $empty$ stands for the empty string.
     */
    public final void setReplacement(String replacement) {
	
	// Configuration cannot hold an empty string, so the token "$empty$" stands for one. A null
	// replacement throws NullPointerException here.
	if (replacement.equals("$empty$")) {
	    // $empty$ is expanded to the empty string
	    this.replacement = "";
	} else {
	    this.replacement = replacement;
	}
	
    }

}
