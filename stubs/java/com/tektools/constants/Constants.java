/*
 * Stand-in for the host agent's constants interface (the host is not in the repository); the
 * module uses none of its members.
 */
package com.tektools.constants;

public interface Constants {
}
