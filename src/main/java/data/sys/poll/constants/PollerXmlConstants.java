/*
 * Declares no members; constants added here reach PollerModuleConstants through inheritance.
 */
package data.sys.poll.constants;

public interface PollerXmlConstants {

}
