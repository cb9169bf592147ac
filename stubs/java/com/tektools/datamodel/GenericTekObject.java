/*
 * Stand-in for the host agent's generic object definition (the host is not in the repository):
 * the object definition of records whose values become GenericDataModel properties.
 */
package com.tektools.datamodel;

public class GenericTekObject {
}
