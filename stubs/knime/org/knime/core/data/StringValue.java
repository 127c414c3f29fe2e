// Stand-in for the host's (KNIME Analytics Platform) interface of the same name: only what the nodes call.
package org.knime.core.data;

/**
 * Implemented by the cells that hold a text.
 */
public interface StringValue {

    String getStringValue();
}
