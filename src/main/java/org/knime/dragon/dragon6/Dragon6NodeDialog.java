/*
 * Builds a tabbed KNIME configuration dialog: a column picker and two file choosers use the pane's
 * own dialog components, while descriptor blocks, weighting schemes, molecule options and
 * filtering options use hand-built Swing widgets, each backed by a settings model. Every model is
 * created before its widget, so each checkbox and spinner starts from the model's default. Widget
 * listeners then copy user changes into the models as they happen. saveAdditionalSettingsTo writes
 * those models out, and loadAdditionalSettingsFrom reads them back and pushes their values into
 * the widgets. UpdateOptionsPanel keeps the two threshold spinners usable only while their
 * checkboxes are ticked.
 */
package org.knime.dragon.dragon6;

import static org.knime.dragon.dragon6.Dragon6NodeModel.*;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.data.DataTableSpec;
import org.knime.core.data.StringValue;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.NotConfigurableException;
import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentColumnNameSelection;
import org.knime.core.node.defaultnodesettings.DialogComponentFileChooser;
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelDouble;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * <code>NodeDialog</code> for the "Dragon6" Node.
 * 
 *
 * This node dialog derives from {@link DefaultNodeSettingsPane} which allows
 * creation of a simple dialog with standard components. If you need a more 
 * complex dialog please derive directly from 
 * {@link org.knime.core.node.NodeDialogPane}.
 */
public class Dragon6NodeDialog extends DefaultNodeSettingsPane {

    // descriptor settings model
    private JCheckBox [] c_DescCheckbox; // descriptor checkboxes
    /**
     * Both buttons route through SetAllDescriptors, so every descriptor checkbox changes at once
     * and the models follow through the checkbox listeners.
     */
    private JButton c_SelectAllButton; 
    private JButton c_DeselectAllButton;
    /**
     * Sized from CFGKEY_DESCBLOCKS when the field is initialised, before the constructor body
     * runs. Slot i belongs to key i and to c_DescCheckbox[i], and that index alignment is what
     * ChangedDescriptors relies on.
     */
    private SettingsModelBoolean m_descblocks[] = new SettingsModelBoolean[Dragon6NodeModel.CFGKEY_DESCBLOCKS.length];

    // weighting settings model
    private JCheckBox [] c_WeightCheckbox; // weight checkboxes
    /**
     * Index-aligned with CFGKEY_WEIGHTING and c_WeightCheckbox, the same way m_descblocks is
     * aligned with the descriptor keys and boxes.
     */
    private SettingsModelBoolean [] m_weighting;
    
    // calculation settings
    private JCheckBox c_RejectUnusualValenceCheckBox;
    private JCheckBox c_AddHCheckbox;
    /**
     * Each model has one matching checkbox, and that checkbox's item listener is the only code in
     * this dialog that writes to it outside loading.
     */
    private SettingsModelBoolean m_rejectunusualvalence;
    private SettingsModelBoolean m_addhydrogen; 
    
    // options settings model
    private JCheckBox c_SaveExcMisValCheckBox;
    private SettingsModelBoolean m_saveexcludemisval;
    
    private JCheckBox c_SaveExcAllMisValCheckBox;
    private SettingsModelBoolean m_saveexcludeallmisval;

    private JCheckBox c_SaveExcConstCheckBox;
    private SettingsModelBoolean m_saveexcludeconst;
  
    private JCheckBox c_SaveExcNearConstCheckBox;
    private SettingsModelBoolean m_saveexcludenearconst;

    private JCheckBox c_SaveExcStdDevCheckBox;
    private SettingsModelBoolean m_saveexcludestddev;    
    /**
     * Enabled only while c_SaveExcStdDevCheckBox is selected; UpdateOptionsPanel keeps the two in
     * step.
     */
    private JSpinner c_SaveStdDevThresholdText;
    /**
     * Written by the spinner's change listener, so it holds the last Double value the spinner
     * reported.
     */
    private SettingsModelDouble m_savestddevthreshold;
    
    private JCheckBox c_SaveExcCorrCheckBox;
    private SettingsModelBoolean m_saveexcludecorrelated;
    /**
     * Enabled only while c_SaveExcCorrCheckBox is selected, in the same way as the standard
     * deviation spinner.
     */
    private JSpinner c_SaveCorrThresholdText;
    private SettingsModelDouble m_savecorrthreshold;

    private JCheckBox c_SaveExcMisValMolCheckBox;
    private SettingsModelBoolean m_saveexcludemisvalmolecules;    
    
    private JCheckBox c_SaveRejectedMolCheckBox;
    private SettingsModelBoolean m_saveexcluderejectedmolecules;    
    
    
    
    /**
     * The order inside this constructor matters. All settings models are built first, because
     * every widget below reads its model for its initial state. Each tab is then assembled, and
     * UpdateOptionsPanel runs only after both filtering checkboxes and both spinners exist.
     */
    protected Dragon6NodeDialog() {
        super();

        //............................................................
        // descriptors checkbox settings model
        //............................................................
        
        for (int i = 0; i < CFGKEY_DESCBLOCKS.length; i++) {
            // Every block starts from the same default, DEFAULT_DESCBLOCKS, so before any settings
            // load they are either all selected or all clear.
            m_descblocks[i] = new SettingsModelBoolean(CFGKEY_DESCBLOCKS[i],DEFAULT_DESCBLOCKS);
        }
        
        //............................................................
        // weighting checkbox settings model
        //............................................................
        
        m_weighting = new SettingsModelBoolean[CFGKEY_WEIGHTING.length];
        for (int i = 0; i < CFGKEY_WEIGHTING.length; i++) {
            // Like the descriptor blocks, every weighting scheme shares the single default
            // DEFAULT_WEIGHTING.
            m_weighting[i] = new SettingsModelBoolean(CFGKEY_WEIGHTING[i],DEFAULT_WEIGHTING);
        }

        //............................................................
        // calculation settings model
        //............................................................

        m_rejectunusualvalence = new SettingsModelBoolean(
                CFGKEY_CALCREJECTUNUSUALVALENCE,DEFAULT_CALCREJECTUNUSUALVALENCE);
        m_addhydrogen = new SettingsModelBoolean(
                CFGKEY_CALCADDHYDROGEN,DEFAULT_CALCADDHYDROGEN);        
        
        //............................................................
        // options settings model
        //............................................................

        m_saveexcludemisval = new SettingsModelBoolean(
                CFGKEY_SAVEEXCLUDEMISVAL,DEFAULT_SAVEEXCLUDEMISVAL);
        
        m_saveexcludeallmisval = new SettingsModelBoolean(
                CFGKEY_SAVEEXCLUDEALLMISVAL,DEFAULT_SAVEEXCLUDEALLMISVAL);
        
        m_saveexcludeconst = new SettingsModelBoolean(
                CFGKEY_SAVEEXCLUDECONST,DEFAULT_SAVEEXCLUDECONST);
        
        m_saveexcludenearconst = new SettingsModelBoolean(
                CFGKEY_SAVEEXCLUDENEARCONST,DEFAULT_SAVEEXCLUDENEARCONST);
        
        m_saveexcludestddev = new SettingsModelBoolean(
                CFGKEY_SAVEEXCLUDESTDDEV,DEFAULT_SAVEEXCLUDESTDDEV);
        // Its spinner below limits user input to 0.0–100.0 in steps of 0.1.
        m_savestddevthreshold = new SettingsModelDouble(
                CFGKEY_SAVESTDDEVTHRESHOLD,DEFAULT_SAVESTDDEVTHRESHOLD);
        
        m_saveexcludecorrelated = new SettingsModelBoolean(
                CFGKEY_SAVEEXCLUDECORRELATED,DEFAULT_SAVEEXCLUDECORRELATED);
        // Its spinner below limits user input to 0.0–1.0 in steps of 0.01.
        m_savecorrthreshold = new SettingsModelDouble(
                CFGKEY_SAVECORRTHRESHOLD,DEFAULT_SAVECORRTHRESHOLD);

        m_saveexcludemisvalmolecules = new SettingsModelBoolean(
                CFGKEY_SAVEEXCLUDEMISMOLECULES,DEFAULT_SAVEEXCLUDEMISMOLECULES);        
        m_saveexcluderejectedmolecules = new SettingsModelBoolean(
                CFGKEY_SAVEEXCLUDEREJECTEDMOLECULES,DEFAULT_SAVEEXCLUDEREJECTEDMOLECULES);              
        
        // title for the first tab
        setDefaultTabTitle("Molecule file source");
        
        
        //............................................................
        // dialog component source column
        //............................................................
       
        String SourceStr = "Select the column containing source of molecule file: ";
        // The settings model is created inline and handed to the component. Components registered
        // through addDialogComponent are saved and loaded by the pane itself, which is why this
        // key never appears in saveAdditionalSettingsTo. Port index 0 and StringValue.class limit
        // the choices to string-compatible columns of the first input table.
        DialogComponentColumnNameSelection ColSource=
                new DialogComponentColumnNameSelection(
                        new SettingsModelString(CFGKEY_SOURCECOLUMN,""),SourceStr,
                                0,StringValue.class);        
        addDialogComponent(ColSource);
        
                
        //............................................................
        // new tab: files and folders
        //............................................................
        
        createNewTab("Files and folders");
        
        // Registered with an empty history id and a single empty extension filter. Like the column
        // picker, its value is saved and loaded by the pane rather than by the additional-settings
        // methods.
        DialogComponentFileChooser FileChooserDrgExec =
                new DialogComponentFileChooser(
                        new SettingsModelString(CFGKEY_DRGEXECUTABLE,DEFAULT_DRGEXECUTABLE),"",
                                new String[]{""});
        FileChooserDrgExec.setBorderTitle("Select Dragon 6.0 executable location");
        addDialogComponent(FileChooserDrgExec);    
        
        // The final true makes this chooser select directories only, which matches its use as a
        // folder location.
        DialogComponentFileChooser FileChooserTmpFolder =
                new DialogComponentFileChooser(
                        new SettingsModelString(CFGKEY_TMPFOLDER,DEFAULT_TMPFOLDER),"",
                                JFileChooser.OPEN_DIALOG,true);
        FileChooserTmpFolder.setBorderTitle("Select a temporary folder for Dragon execution");
        addDialogComponent(FileChooserTmpFolder);
        
        
        
        //............................................................
        // new tab: descriptors
        //............................................................
        
        c_DescCheckbox = new JCheckBox[CFGKEY_DESCBLOCKS.length];

        for (int i = 0; i<CFGKEY_DESCBLOCKS.length;i++) {
            // The label numbers blocks from 1 while the arrays start at 0. For example, index 0 is
            // shown as "Block 1: " followed by the first key.
            c_DescCheckbox[i] = new JCheckBox("Block "+(i+1)+": "+CFGKEY_DESCBLOCKS[i]);
            // Mirrors the model's current value, which at this point is still the shared default.
            c_DescCheckbox[i].setSelected(m_descblocks[i].getBooleanValue());
            c_DescCheckbox[i].addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Any single toggle re-copies every checkbox into its model rather than only
                    // the changed one, so the models cannot drift out of step with the boxes.
                    ChangedDescriptors();
                }                
            });
        }
        
        c_SelectAllButton = new JButton(" Select all blocks ");
        c_SelectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Select all and deselect all share one helper that differs only in the flag.
                SetAllDescriptors(true);
            }
        });

        c_DeselectAllButton = new JButton(" Deselect all blocks ");
        c_DeselectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                SetAllDescriptors(false);
            }
        });        
        
        // Column layout: boxes 0–9 go in the first column and 10–19 in the second. This requires
        // at least 20 descriptor keys, or the indexing throws.
        Box Desc1=Box.createVerticalBox();
        for (int i=0;i<10;i++)
            Desc1.add(c_DescCheckbox[i]);

        Box Desc2=Box.createVerticalBox();
        for (int i=10;i<20;i++)
            Desc2.add(c_DescCheckbox[i]);
        
        Box Desc3=Box.createVerticalBox();
        // The third column takes whatever remains. For example, 29 keys would give columns of 10,
        // 10 and 9.
        for (int i=20;i<CFGKEY_DESCBLOCKS.length;i++)
            Desc3.add(c_DescCheckbox[i]);
        
        JPanel descPanel = new JPanel();
        // One row of three equal-width cells, one per vertical box.
        descPanel.setLayout(new GridLayout(1,3));
        descPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder()," Select descriptor blocks to be calculated "));
        descPanel.add(Desc1);
        descPanel.add(Desc2);
        descPanel.add(Desc3);
        
        JPanel btnPanel = new JPanel();
        btnPanel.add(c_SelectAllButton);
        btnPanel.add(c_DeselectAllButton);
        
        JPanel descMainPanel = new JPanel();
        descMainPanel.setLayout(new BoxLayout(descMainPanel, BoxLayout.PAGE_AXIS));
        descMainPanel.add(Box.createVerticalStrut(8));
        descMainPanel.add(descPanel);
        descMainPanel.add(Box.createVerticalStrut(4));
        descMainPanel.add(btnPanel);
        descMainPanel.add(Box.createVerticalGlue());
        
        // addTab appends this hand-built panel after the tabs created through createNewTab, so it
        // appears as the third tab.
        addTab("Descriptors",descMainPanel);
        
        
        
        
        //............................................................
        // new tab: calculation
        //............................................................
        
        c_WeightCheckbox = new JCheckBox[CFGKEY_WEIGHTING.length];
        for (int i = 0; i<CFGKEY_WEIGHTING.length;i++) {
            c_WeightCheckbox[i] = new JCheckBox(CFGKEY_WEIGHTING[i]);
            // Starts from the shared weighting default, just as the descriptor boxes do.
            c_WeightCheckbox[i].setSelected(m_weighting[i].getBooleanValue());   
            c_WeightCheckbox[i].addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Like the descriptor boxes, any toggle rewrites all weighting models from
                    // their checkboxes.
                    ChangedWeighting();
                }                
            });
        }
        
        Box wbox=Box.createVerticalBox();
        for (int i = 0; i<CFGKEY_WEIGHTING.length;i++) 
            wbox.add(c_WeightCheckbox[i]);
        
        JPanel weightPanel = new JPanel();
        weightPanel.setLayout(new GridLayout(1,1));
        weightPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder()," Select the weighting schemes "));
        weightPanel.add(wbox);
        
        c_RejectUnusualValenceCheckBox = new JCheckBox("Reject molecules with unusual valence");
        c_RejectUnusualValenceCheckBox.setSelected(m_rejectunusualvalence.getBooleanValue());
        c_RejectUnusualValenceCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Copies the checkbox state into the model whenever the user toggles it. Without
                // this, the change would be lost on save.
                m_rejectunusualvalence.setBooleanValue(c_RejectUnusualValenceCheckBox.isSelected());
            }
        });

        c_AddHCheckbox = new JCheckBox("Add 2D hydrogens");
        c_AddHCheckbox.setSelected(m_addhydrogen.getBooleanValue());   
        c_AddHCheckbox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_addhydrogen.setBooleanValue(c_AddHCheckbox.isSelected());
            }
        });
    
        Box mbox=Box.createVerticalBox();
        mbox.add(c_RejectUnusualValenceCheckBox);
        mbox.add(c_AddHCheckbox);
        
        JPanel molPanel = new JPanel();
        molPanel.setLayout(new GridLayout(1,1));
        molPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder()," Molecule option "));
        molPanel.add(mbox);

        JPanel calcMainPanel = new JPanel();
        calcMainPanel.setLayout(new BoxLayout(calcMainPanel, BoxLayout.PAGE_AXIS));
        calcMainPanel.add(Box.createVerticalStrut(8));
        calcMainPanel.add(weightPanel);
        calcMainPanel.add(Box.createVerticalStrut(8));
        calcMainPanel.add(molPanel);
        calcMainPanel.add(Box.createVerticalGlue());
        
        addTab("Calculation",calcMainPanel);
       
        
        //............................................................
        // new tab: filtering
        //............................................................
        
        c_SaveExcMisValCheckBox = new JCheckBox("Exclude descriptors with at least one missing value");
        c_SaveExcMisValCheckBox.setSelected(m_saveexcludemisval.getBooleanValue());
        c_SaveExcMisValCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_saveexcludemisval.setBooleanValue(c_SaveExcMisValCheckBox.isSelected());
            }
        });

        c_SaveExcAllMisValCheckBox = new JCheckBox("Exclude descriptors with all missing values");
        c_SaveExcAllMisValCheckBox.setSelected(m_saveexcludeallmisval.getBooleanValue());
        c_SaveExcAllMisValCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_saveexcludeallmisval.setBooleanValue(c_SaveExcAllMisValCheckBox.isSelected());
            }
        });
        
        c_SaveExcConstCheckBox = new JCheckBox("Exclude descriptors with constant values");
        c_SaveExcConstCheckBox.setSelected(m_saveexcludeconst.getBooleanValue());
        c_SaveExcConstCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_saveexcludeconst.setBooleanValue(c_SaveExcConstCheckBox.isSelected());
            }
        });
        
        c_SaveExcNearConstCheckBox = new JCheckBox("Exclude descriptors with constant and near-constant values");
        c_SaveExcNearConstCheckBox.setSelected(m_saveexcludenearconst.getBooleanValue());
        c_SaveExcNearConstCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_saveexcludenearconst.setBooleanValue(c_SaveExcNearConstCheckBox.isSelected());
            }
        });
        
        c_SaveExcStdDevCheckBox = new JCheckBox("Exclude descriptors with standard deviation less than: ");
        c_SaveExcStdDevCheckBox.setSelected(m_saveexcludestddev.getBooleanValue());
        c_SaveExcStdDevCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_saveexcludestddev.setBooleanValue(c_SaveExcStdDevCheckBox.isSelected());
                // Beyond storing the flag, toggling this box enables or disables the threshold
                // spinner on its row.
                UpdateOptionsPanel();
            }
        });
        
        // The model's initial 0.1 and its bounds 0.0 to 100.0 with step 0.1 are for user
        // interaction only. The value is replaced by the settings model's value two lines below.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(0.1,0.0,100.0, 0.1);
        c_SaveStdDevThresholdText = new JSpinner(spinnerModel);        
        // The double is autoboxed to a Double, which matches the Double cast in the listener.
        c_SaveStdDevThresholdText.setValue(m_savestddevthreshold.getDoubleValue());
        c_SaveStdDevThresholdText.setMaximumSize(new Dimension(250,20));
        c_SaveStdDevThresholdText.setMinimumSize(new Dimension(250,20));
        c_SaveStdDevThresholdText.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) {
                try {
                    // Any exception from the cast or the model call is caught and ignored, so the
                    // model simply keeps its previous threshold.
                    m_savestddevthreshold.setDoubleValue(
                            (Double) c_SaveStdDevThresholdText.getValue());
                } catch (Exception ex) { 
                }
            }    
        });
    
        c_SaveExcCorrCheckBox = new JCheckBox("Exclude descriptors with (abs) pair correlation larger or equal to: ");
        c_SaveExcCorrCheckBox.setSelected(m_saveexcludecorrelated.getBooleanValue());
        c_SaveExcCorrCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Toggling this box also enables or disables the correlation spinner next to it.
                m_saveexcludecorrelated.setBooleanValue(c_SaveExcCorrCheckBox.isSelected());
                UpdateOptionsPanel();
            }
        });
        // Starts at 0.95, is bounded to 0.0–1.0 and steps by 0.01. As with the first spinner, the
        // real value comes from the settings model.
        SpinnerNumberModel spinnerModel2 = new SpinnerNumberModel(0.95,0.0,1.0, 0.01);
        c_SaveCorrThresholdText = new JSpinner(spinnerModel2);    
        c_SaveCorrThresholdText.setValue(m_savecorrthreshold.getDoubleValue());
        c_SaveCorrThresholdText.setMaximumSize(new Dimension(250,20));
        c_SaveCorrThresholdText.setMinimumSize(new Dimension(250,20));
        c_SaveCorrThresholdText.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) {
                try {
                    m_savecorrthreshold.setDoubleValue(
                            (Double) c_SaveCorrThresholdText.getValue());
                } catch (Exception ex) { 
                }
            }    
        });
        
        c_SaveExcMisValMolCheckBox = new JCheckBox("Exclude molecules with at least one missing value");
        c_SaveExcMisValMolCheckBox.setSelected(m_saveexcludemisvalmolecules.getBooleanValue());
        c_SaveExcMisValMolCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_saveexcludemisvalmolecules.setBooleanValue(c_SaveExcMisValMolCheckBox.isSelected());
            }
        });
        
        c_SaveRejectedMolCheckBox = new JCheckBox("Exclude rejected and not loaded molecules");
        c_SaveRejectedMolCheckBox.setSelected(m_saveexcluderejectedmolecules.getBooleanValue());
        c_SaveRejectedMolCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_saveexcluderejectedmolecules.setBooleanValue(c_SaveRejectedMolCheckBox.isSelected());
            }
        });
        
        // Sets the initial enabled state of both spinners from the default checkbox states. It
        // must run after both pairs of widgets are created, because it reads all four.
        UpdateOptionsPanel();
        
        Box odbox=Box.createVerticalBox();
        Box hbox; 
        
        // Each row is a horizontal box ending in glue, so its content sits at the left edge
        // instead of being centred or stretched.
        hbox=Box.createHorizontalBox();
        hbox.add(c_SaveExcMisValCheckBox);
        hbox.add(Box.createHorizontalGlue());
        odbox.add(hbox);
    
        hbox=Box.createHorizontalBox();
        hbox.add(c_SaveExcAllMisValCheckBox);
        hbox.add(Box.createHorizontalGlue());
        odbox.add(hbox);
        
        hbox=Box.createHorizontalBox();
        hbox.add(c_SaveExcConstCheckBox);
        hbox.add(Box.createHorizontalGlue());
        odbox.add(hbox);
        
        hbox=Box.createHorizontalBox();
        hbox.add(c_SaveExcNearConstCheckBox);
        hbox.add(Box.createHorizontalGlue());
        odbox.add(hbox);
        
        hbox=Box.createHorizontalBox();
        hbox.add(c_SaveExcStdDevCheckBox);
        // The spinner shares a row with its checkbox. The fixed maximum size of 250 by 20 stops
        // the box layout from stretching it across the row.
        hbox.add(c_SaveStdDevThresholdText);
        hbox.add(Box.createHorizontalGlue());
        odbox.add(hbox);
        
        hbox=Box.createHorizontalBox();
        hbox.add(c_SaveExcCorrCheckBox);
        hbox.add(c_SaveCorrThresholdText);
        hbox.add(Box.createHorizontalGlue());
        odbox.add(hbox);
 
        JPanel optdescPanel = new JPanel();
        optdescPanel.setLayout(new GridLayout(1,1));
        optdescPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder()," Descriptors filtering options "));
        optdescPanel.add(odbox);  

        Box ombox=Box.createVerticalBox();
        
        hbox=Box.createHorizontalBox();
        hbox.add(c_SaveExcMisValMolCheckBox);
        hbox.add(Box.createHorizontalGlue());    
        ombox.add(hbox);      
        
        hbox=Box.createHorizontalBox();
        hbox.add(c_SaveRejectedMolCheckBox);
        hbox.add(Box.createHorizontalGlue());    
        ombox.add(hbox);         

        JPanel optmolPanel = new JPanel();
        optmolPanel.setLayout(new GridLayout(1,1));
        optmolPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder()," Molecules filtering options "));
        optmolPanel.add(ombox);  

        
        JPanel optMainPanel = new JPanel();
        // A 1x1 grid makes the single vertical box fill the whole tab.
        optMainPanel.setLayout(new GridLayout(1,1));
        Box mainbox=Box.createVerticalBox();
        mainbox.add(Box.createVerticalStrut(8));
        mainbox.add(optdescPanel);
        mainbox.add(optmolPanel);
        mainbox.add(Box.createVerticalGlue());
        optMainPanel.add(mainbox);
             
        addTab("Filtering",optMainPanel);               
    }
    
    /**
     * Only the spinners' enabled state changes here. The threshold models keep their values, so a
     * disabled spinner still saves its last number.
     */
    private void UpdateOptionsPanel() {
        if (c_SaveExcCorrCheckBox.isSelected())
            c_SaveCorrThresholdText.setEnabled(true);
        else
            c_SaveCorrThresholdText.setEnabled(false);
        
        if (c_SaveExcStdDevCheckBox.isSelected())
            c_SaveStdDevThresholdText.setEnabled(true);
        else
            c_SaveStdDevThresholdText.setEnabled(false);
    }
    
    /**
     * Copies every descriptor checkbox into its model. It is called from each checkbox's listener
     * and once more by SetAllDescriptors.
     */
    private void ChangedDescriptors() {
        for (int i = 0; i < CFGKEY_DESCBLOCKS.length; i++)
            m_descblocks[i].setBooleanValue(c_DescCheckbox[i].isSelected());
    }
    
    /**
     * Copies every weighting checkbox into its model, and is called from each weighting checkbox's
     * listener.
     */
    private void ChangedWeighting() {
        for (int i = 0; i < CFGKEY_WEIGHTING.length; i++)
            m_weighting[i].setBooleanValue(c_WeightCheckbox[i].isSelected());    
    }
    
    /**
     * setSelected fires an item event only for boxes whose state actually changes, and each event
     * calls ChangedDescriptors. The explicit call after the loop also covers the case where no box
     * changed.
     */
    private void SetAllDescriptors(boolean Status) {
        for (int i = 0; i<CFGKEY_DESCBLOCKS.length;i++) 
            c_DescCheckbox[i].setSelected(Status);
        ChangedDescriptors();
    }
    
    /**
     * Writes each hand-managed model under its own key. The column and file settings are left to
     * the pane's registered components.
     */
    @Override
    public void saveAdditionalSettingsTo(NodeSettingsWO settings) 
        throws InvalidSettingsException {
        
        // A null settings object writes nothing and raises no error.
        if (settings != null) {
            
            for (int i = 0; i<CFGKEY_DESCBLOCKS.length;i++) 
                m_descblocks[i].saveSettingsTo(settings);
            
            for (int i = 0; i<CFGKEY_WEIGHTING.length;i++) 
                m_weighting[i].saveSettingsTo(settings);

            m_rejectunusualvalence.saveSettingsTo(settings);
            m_addhydrogen.saveSettingsTo(settings);
            m_saveexcludemisval.saveSettingsTo(settings);
            m_saveexcludeallmisval.saveSettingsTo(settings);
            m_saveexcludeconst.saveSettingsTo(settings);
            m_saveexcludenearconst.saveSettingsTo(settings);
            m_saveexcludestddev.saveSettingsTo(settings);
            m_savestddevthreshold.saveSettingsTo(settings);
            m_saveexcludecorrelated.saveSettingsTo(settings);
            m_savecorrthreshold.saveSettingsTo(settings);
            m_saveexcludemisvalmolecules.saveSettingsTo(settings);            
            m_saveexcluderejectedmolecules.saveSettingsTo(settings);            
        }
    }

    /**
     * The twin of saveAdditionalSettingsTo: loads every one of those models under its own key and
     * sets its checkbox or spinner from it. Settings that can't be read leave the rest of the
     * dialog as it is.
     */
    @Override
    public void loadAdditionalSettingsFrom(NodeSettingsRO settings, DataTableSpec[] specs)
        throws NotConfigurableException {
        
        // Models load one key at a time, each followed by its widget. If a key is missing, every
        // model before it has already been updated and the rest keep their old values. Calling
        // setSelected here fires the listeners, which rewrite the models from the checkboxes.
        // Because each later model is loaded afterwards, the final state still matches the stored
        // settings.
        try {
            
            for (int i = 0; i<CFGKEY_DESCBLOCKS.length;i++) {
                m_descblocks[i].loadSettingsFrom(settings);
                c_DescCheckbox[i].setSelected(m_descblocks[i].getBooleanValue());
            }
            
            for (int i = 0; i<CFGKEY_WEIGHTING.length;i++) {
                m_weighting[i].loadSettingsFrom(settings);
                c_WeightCheckbox[i].setSelected(m_weighting[i].getBooleanValue());
            }

            m_rejectunusualvalence.loadSettingsFrom(settings);
            c_RejectUnusualValenceCheckBox.setSelected(m_rejectunusualvalence.getBooleanValue());
            m_addhydrogen.loadSettingsFrom(settings);
            c_AddHCheckbox.setSelected(m_addhydrogen.getBooleanValue());
            m_saveexcludemisval.loadSettingsFrom(settings);
            c_SaveExcMisValCheckBox.setSelected(m_saveexcludemisval.getBooleanValue());
            m_saveexcludeallmisval.loadSettingsFrom(settings);
            c_SaveExcAllMisValCheckBox.setSelected(m_saveexcludeallmisval.getBooleanValue());
            m_saveexcludeconst.loadSettingsFrom(settings);
            c_SaveExcConstCheckBox.setSelected(m_saveexcludeconst.getBooleanValue());
            m_saveexcludenearconst.loadSettingsFrom(settings);
            c_SaveExcNearConstCheckBox.setSelected(m_saveexcludenearconst.getBooleanValue());
            m_saveexcludestddev.loadSettingsFrom(settings);
            c_SaveExcStdDevCheckBox.setSelected(m_saveexcludestddev.getBooleanValue());
            m_savestddevthreshold.loadSettingsFrom(settings);
            // setValue fires the spinner's change listener, which writes the same value back into
            // the model it came from.
            c_SaveStdDevThresholdText.setValue(m_savestddevthreshold.getDoubleValue());
            m_saveexcludecorrelated.loadSettingsFrom(settings);
            c_SaveExcCorrCheckBox.setSelected(m_saveexcludecorrelated.getBooleanValue());
            m_savecorrthreshold.loadSettingsFrom(settings);
            c_SaveCorrThresholdText.setValue(m_savecorrthreshold.getDoubleValue());
            m_saveexcludemisvalmolecules.loadSettingsFrom(settings);
            c_SaveExcMisValMolCheckBox.setSelected(m_saveexcludemisvalmolecules.getBooleanValue());
            m_saveexcluderejectedmolecules.loadSettingsFrom(settings);
            c_SaveRejectedMolCheckBox.setSelected(m_saveexcluderejectedmolecules.getBooleanValue());
        }
        catch (InvalidSettingsException e) {
        }
        // Placed outside the try block so it runs even when loading stops early, keeping the
        // spinners' enabled state consistent with whatever the checkboxes now show.
        UpdateOptionsPanel();
    }

}
