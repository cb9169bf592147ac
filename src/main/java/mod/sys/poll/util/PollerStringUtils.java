package mod.sys.poll.util;

/**
 * This class is used provide some utility methods to handle strings
 * for polling. 
 *
 */
public class PollerStringUtils {
    
    /**
     * Replace certain special SQL chars, which would interfere with
     * saving it into the database.  
     *
     * @param str
     * @return String with certain special chars replaced
     */
    public static String replaceSpecialSqlChars(String str) {

        // Null input gives null. Otherwise every char is copied except for the replacements listed
        // in the switch.
        String retString = null;

        if (str != null) {
        
            // set the string buffer size to the size of the string, 
            //  if we need more chars then we'll add to it later
            StringBuffer sb = new StringBuffer(str.length());
            
            // put the string into a char array for processing
            char[] strChars = new char[str.length()];
            str.getChars(0, str.length(), strChars, 0);
            
            // search through all chars of the array, and replace any
            //  unsafe characters with something safe
            for (int charIndex=0; charIndex < strChars.length; charIndex++) {
            
                char c = strChars[charIndex];
            
                // switch on the char to determine how to replace it.  or if
                //  there's no replacement, just put the char into the string
                //  buffer.
                switch (c) {
                
                // Both kinds of quote become a backquote, so a quote never reaches the SQL text.
                case '"':
                    sb.append('`');
                    break;
                
                case '\'':
                    // replace instances of a single-quote (or apostroph) with a backquote
                    sb.append('`');
                    break;
                    
                case '\n':
                    sb.append(' ');
                    break;
                    
                case '\r':
                    // replace carriage returns with a space
                    sb.append(' ');
                    break;
                

                case '\\':
                    // here we will replace a backslash with a double backslash 
                    sb.append("\\\\");
                    break;                    
                    
                default:
                    // no character decoration needed, just make the char part of our string
                    sb.append(c);
                    break;
                
                }
                     
            }

            // Convert the string buffer into a String
            retString = sb.toString();
        } else {
            retString = str;
        }


        return retString;

    } // replaceSpecialSqlChars

}
