// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.data;

/**
 * One value of a table; toString gives its text.
 */
public abstract class DataCell {
}
