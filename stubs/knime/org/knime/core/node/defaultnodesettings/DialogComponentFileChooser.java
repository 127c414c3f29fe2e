// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node.defaultnodesettings;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * A path field with a Browse button. The stand-in keeps no history and shows every file.
 */
public final class DialogComponentFileChooser extends DialogComponent {

    private final JTextField m_path = new JTextField(30);

    public DialogComponentFileChooser(final SettingsModelString model, final String historyID,
            final String... validExtensions) {
        this(model, historyID, JFileChooser.OPEN_DIALOG, false, validExtensions);
    }

    /**
     * @param directoryOnly true to pick a folder instead of a file
     */
    public DialogComponentFileChooser(final SettingsModelString model, final String historyID,
            final int dialogType, final boolean directoryOnly, final String... validExtensions) {
        super(model);
        m_path.setText(model.getStringValue());
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(m_path.getText());
            chooser.setDialogType(dialogType);
            if (directoryOnly) {
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            if (chooser.showDialog(getComponentPanel(), null) == JFileChooser.APPROVE_OPTION) {
                m_path.setText(chooser.getSelectedFile().getPath());
            }
        });
        getComponentPanel().add(m_path);
        getComponentPanel().add(browse);
    }

    public void setBorderTitle(final String title) {
        getComponentPanel().setBorder(BorderFactory.createTitledBorder(title));
    }

    @Override
    void loadSettingsFrom(final NodeSettingsRO settings, final DataTableSpec[] specs) {
        m_path.setText(loadValue(settings));
    }

    @Override
    void saveSettingsTo(final NodeSettingsWO settings) {
        saveValue(settings, m_path.getText());
    }
}
