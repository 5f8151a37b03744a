/*
 * Provides an internal-frame screen for creating, finding, changing, deleting and printing
 * maintenance orders in table tbom, each tied to a client from tbclientes. One JDBC connection is
 * opened in the constructor and closed when the frame closes, and every query and the report fill
 * share it; the fields pst and rs hold whichever statement and result ran last. Typing in the
 * client search box fills the client table, and clicking a row copies the client id that an insert
 * requires. The buttons switch between two states. With no OM loaded, only add and search are
 * enabled. After an insert or a successful search, only update, delete and print are enabled, and
 * limpar returns the screen to the first state.
 */
package br.com.mivovia.telas;

import br.com.mivovia.dal.Moduloconexao;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLSyntaxErrorException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;

import net.proteanit.sql.DbUtils;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

/**
 * Apart from the Swing components, the screen keeps only four pieces of state: the connection, the
 * last statement, the last result set and tipo.
 */
public class TelaOM extends JInternalFrame {

    /**
     * Obtained once in the constructor and used by every query, update and report fill.
     * internalFrameClosed closes it, so this screen runs no more queries after it has been closed.
     */
    Connection conexao = null;
    /**
     * Reassigned by each operation. recuperarOm reads generated keys from it, so it must still
     * hold the insert that emitir_om has just executed when that method runs.
     */
    PreparedStatement pst = null;
    /**
     * Holds the latest result set. pesquisar_cliente turns it into a table model, pesquisar_om
     * reads one row from it, and recuperarOm reuses it for the generated key.
     */
    ResultSet rs = null;
    /**
     * The value written to column tipo, either "OM" or "Orçamento". It is set when the frame
     * opens, by either radio button, and by pesquisar_om from the loaded row. Both the insert and
     * the update send it.
     */
    private String tipo;
    
    /**
     * initComponents runs first, so every widget field exists before the connection is taken. No
     * query can run before a user action, and by then conexao has been assigned.
     */
    public TelaOM() {
        initComponents();
        conexao = Moduloconexao.conector();
    }
    
    private void pesquisar_cliente() {
        // The pattern bound below makes this a starts-with search: typing "Ma" binds "Ma%" and
        // lists clients whose names begin with Ma. The aliases Id, Nome and Fone become the
        // table's column headers.
        String sql = "select idcli as Id, nomecli as Nome, fonecli as Fone from tbclientes where nomecli like ?";
        
        try {
            // prepareCall returns a CallableStatement, which extends PreparedStatement, so it fits
            // the pst field and takes parameters the same way.
            pst = conexao.prepareCall(sql);
            // An empty search box binds just "%", which matches every client name that is not
            // null, so clearing the text lists all clients.
            pst.setString(1, txtCliPesquisar.getText() + "%");
            rs = pst.executeQuery();
            
            // The whole result becomes a new table model. It replaces the four placeholder rows or
            // the previous search, so only the latest matches are listed.
            tblClientes.setModel(DbUtils.resultSetToTableModel(rs));
            // The model holds a copy of the rows, so the statement and its result set are closed.
            pst.close();
        } catch (Exception e) {
            // Any failure is shown to the user as the exception's text in a dialog, and the table
            // keeps whatever model it had before.
            JOptionPane.showMessageDialog(null, e);
        }
    }
    
    /**
     * Copies the Id (column 0) of the selected client row into the read-only client id field.
     * Model and view rows line up because no sorter is installed on the table. An empty
     * placeholder row leaves the field empty.
     */
    private void setar_campos() {
        int linha = tblClientes.getSelectedRow();
        // Objects.toString with a null default passes a null cell on as null instead of the text
        // "null", and setText(null) shows an empty field.
        txtCliId.setText(Objects.toString(tblClientes.getModel().getValueAt(linha, 0), null));
    }
    
    private void emitir_om() {
        // om and data_om are not in the column list, so the database supplies them.
        // RETURN_GENERATED_KEYS on the next line lets recuperarOm read back the new om.
        String sql = "insert into tbom(tipo,situacao,equipamento,defeito,servico,responsavel,valor,idcli) values(?,?,?,?,?,?,?,?)";
        
        try {
            pst = conexao.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            // tipo comes from the radio buttons, and the frame-open handler sets it to Orçamento
            // before the user can click add.
            pst.setString(1, tipo);
            // The situation is the combo's selected text, stored as is. The blank entry is
            // rejected by the check below.
            pst.setString(2, cboOmSit.getSelectedItem().toString());
            pst.setString(3, txtOmEquip.getText());
            pst.setString(4, txtOmDef.getText());
            pst.setString(5, txtOmServ.getText());
            pst.setString(6, txtOmTec.getText());
            // A comma decimal separator becomes a dot, so "12,50" is sent as "12.50". The value is
            // bound as text and left to the database to convert for column valor.
            pst.setString(7, txtOmValor.getText().replace(",", "."));
            // The client id is bound as text from the read-only field, which only a click on the
            // client table or a loaded OM can fill.
            pst.setString(8, txtCliId.getText());
            
            // The required fields are checked after binding but before executing, so nothing is
            // written when one is missing. Client id, equipment and defect must be non-empty, and
            // the situation must not be the blank first combo entry " ". Service, technician and
            // value may be left empty.
            if((txtCliId.getText().isEmpty()) || (txtOmEquip.getText().isEmpty()) || (txtOmDef.getText().isEmpty()) || (cboOmSit.getSelectedItem().equals(" "))) {
                JOptionPane.showMessageDialog(null, "Preencha todos os campos obrigatórios.");
            } else {
                // executeUpdate returns the number of rows inserted. A count of 0 shows no message
                // and leaves the buttons as they were.
                int adicionado = pst.executeUpdate();
                if (adicionado > 0) {
                    JOptionPane.showMessageDialog(null, "OM emitida com sucesso.");
                    // Fills txtOm with the om generated by this insert so the form shows its
                    // number. imprimir_om reads that field.
                    recuperarOm();
                    
                    // After an insert, the new OM is in the loaded state of pesquisar_om: update,
                    // delete and print are offered, and limpar restores adding and searching.
                    btnOmAdicionar.setEnabled(false);
                    btnOmPesquisar.setEnabled(false);   
                    txtCliPesquisar.setEnabled(false);
                    // The client table is hidden and its search box disabled, so the client id on
                    // screen stays the one saved with this OM.
                    tblClientes.setVisible(false);
                    btnOmAlterar.setEnabled(true);
                    btnOmExcluir.setEnabled(true);
                    btnOmImprimir.setEnabled(true);
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }
    
    private void pesquisar_om() {
        // Cancelling the dialog returns null. Binding null makes om=? match no row, so the user
        // sees "OM não cadastrada.".
        String num_om = JOptionPane.showInputDialog("Número da OM");
        // Column 2 formats data_om with MySQL's date_format as day/month/year, then " - " and
        // hour:minute. This display string goes straight into txtData.
        String sql = "select om,date_format(data_om,'%d/%m/%Y - %H:%i'),tipo,situacao,equipamento,defeito,servico,responsavel,valor,idcli from tbom where om=?";
        
        try {
            pst = conexao.prepareStatement(sql);
            pst.setString(1, num_om);
            rs = pst.executeQuery();
            
            // om is compared by equality and only the first row is read. No row means the number
            // is unknown, and the form is left untouched.
            if (rs.next()) {
                txtOm.setText(rs.getString(1));
                txtData.setText(rs.getString(2));
                String rbtTipo = rs.getString(3);
                
                // Any stored type other than "OM" is shown as Orçamento, and tipo is reset to
                // match. A later update therefore writes back one of the two values the radio
                // buttons offer.
                if(rbtTipo.equals("OM")) {
                    rbtOm.setSelected(true);
                    tipo = "OM";
                } else {
                    rbtOrc.setSelected(true);
                    tipo = "Orçamento";
                }
                
                // On this non-editable combo, a stored situation that is not in its list is
                // ignored, and the previous selection stays.
                cboOmSit.setSelectedItem(rs.getString(4));
                txtOmEquip.setText(rs.getString(5));
                txtOmDef.setText(rs.getString(6));
                txtOmServ.setText(rs.getString(7));
                txtOmTec.setText(rs.getString(8));
                txtOmValor.setText(rs.getString(9));
                // The OM's client id fills txtCliId, so the required-field check in alterar_om
                // passes for a loaded OM.
                txtCliId.setText(rs.getString(10));
                
                // This is the same loaded state emitir_om sets after an insert: add and search
                // off, and update, delete and print on, until limpar resets it.
                btnOmAdicionar.setEnabled(false);
                btnOmPesquisar.setEnabled(false);
                txtCliPesquisar.setEnabled(false);
                tblClientes.setVisible(false);
                btnOmAlterar.setEnabled(true);
                btnOmExcluir.setEnabled(true);
                btnOmImprimir.setEnabled(true);
            } else {
                JOptionPane.showMessageDialog(null, "OM não cadastrada.");
            }
        } catch (SQLSyntaxErrorException e) {
            JOptionPane.showMessageDialog(null, "OM Inválida");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }
    
    private void alterar_om() {
        // idcli is not in the set list, so an update keeps the client the OM was created with. The
        // row to change is chosen by the number in txtOm.
        String sql = "update tbom set tipo=?,situacao=?,equipamento=?,defeito=?,servico=?,responsavel=?,valor=? where om=?";
        
        try {
            pst = conexao.prepareStatement(sql);
            pst.setString(1, tipo);
            pst.setString(2, cboOmSit.getSelectedItem().toString());
            pst.setString(3, txtOmEquip.getText());
            pst.setString(4, txtOmDef.getText());
            pst.setString(5, txtOmServ.getText());
            pst.setString(6, txtOmTec.getText());
            // The value gets the same comma-to-dot conversion as in emitir_om, so "7,5" is stored
            // from "7.5".
            pst.setString(7, txtOmValor.getText().replace(",", "."));
            pst.setString(8, txtOm.getText());
            
            // This is the same required-field rule as the insert, checked after binding and before
            // executing, so an incomplete form changes nothing.
            if((txtCliId.getText().isEmpty()) || (txtOmEquip.getText().isEmpty()) || (txtOmDef.getText().isEmpty()) || (cboOmSit.getSelectedItem().equals(" "))) {
                JOptionPane.showMessageDialog(null, "Preencha todos os campos obrigatórios.");
            } else {
                int alterado = pst.executeUpdate();
                if (alterado > 0) {
                    JOptionPane.showMessageDialog(null, "OM alterada com sucesso.");
                    // A successful update clears the form and returns to the add/search state. To
                    // view the changed OM again, the user must search for it.
                    limpar();
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }
    
    private void excluir_om() {
        // Only a yes answer deletes. Answering no or closing the dialog returns a value other than
        // YES_OPTION, so nothing happens.
        int confirma = JOptionPane.showConfirmDialog(null, "Tem certeza que deseja excluir OM?", "Atenção", JOptionPane.YES_NO_OPTION);
            if (confirma == JOptionPane.YES_OPTION) {
                String sql = "delete from tbom where om=?";
                
                try {
                    pst = conexao.prepareStatement(sql);
                    // The row removed is the one whose number is in txtOm. An insert or a search
                    // fills that field before this button is enabled.
                    pst.setString(1, txtOm.getText());
                    int apagado = pst.executeUpdate();
                    
                    // When 0 rows are deleted, no message appears and the form keeps its loaded
                    // state.
                    if(apagado > 0) {
                        JOptionPane.showMessageDialog(null, "OM excluída com sucesso");
                        limpar();
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e);
                }
            }
    }
    
    private void imprimir_om() {
        int confirma = JOptionPane.showConfirmDialog(null, "Confirma a impressão desta Ordem de Manutenção?", "Atenção", JOptionPane.YES_NO_OPTION);
        
        if (confirma == JOptionPane.YES_OPTION) {
            try {
                // The report receives the OM number as an Integer under the key "om" in this
                // parameter map.
                HashMap filtro = new HashMap();
                // parseInt turns "42" into 42. An empty or non-numeric txtOm throws
                // NumberFormatException, which the catch below shows in a dialog, and no report is
                // filled.
                filtro.put("om", Integer.parseInt(txtOm.getText()));
                
                // fillReport loads the compiled report from the fixed file path and fills it over
                // this screen's connection, using the parameters in filtro.
                JasperPrint print = JasperFillManager.fillReport("C:/reports/om.jasper", filtro, conexao);
                // The false argument means closing the viewer window does not exit the
                // application.
                JasperViewer.viewReport(print, false);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e);
            }
        }
    }
    
    private void recuperarOm() {
        // The key of this connection's own insert, so another user's insert can't take its place.
        try {
            // This must run right after the executeUpdate in emitir_om, while pst still holds that
            // insert. The keys belong to whatever statement pst holds at the time of the call.
            rs = pst.getGeneratedKeys();
            
            // The first column of the first key row is the new om. If no key row is returned,
            // txtOm keeps its current text.
            if (rs.next()) {
                txtOm.setText(rs.getString(1));
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }
    
    /**
     * Empties every field and returns the buttons to the add/search state. tipo and the radio
     * selection keep their last values, so the next insert uses the same type unless the user
     * changes it.
     */
    private void limpar() {
        txtOm.setText(null);
        txtData.setText(null);
        txtCliPesquisar.setText(null);
        ((DefaultTableModel)tblClientes.getModel()).setRowCount(0);
        // " " is the blank first combo entry, the value the required-field checks treat as no
        // situation chosen.
        cboOmSit.setSelectedItem(" ");
        txtCliId.setText(null);
        txtOmEquip.setText(null);
        txtOmDef.setText(null);
        txtOmServ.setText(null);
        txtOmTec.setText(null);
        // Unlike the initial "0", the value field is left empty here. The insert then binds an
        // empty string for valor.
        txtOmValor.setText(null);
        
        btnOmAdicionar.setEnabled(true);
        btnOmPesquisar.setEnabled(true);
        txtCliPesquisar.setEnabled(true);
        tblClientes.setVisible(true);
        btnOmAlterar.setEnabled(false);
        btnOmExcluir.setEnabled(false);
        btnOmImprimir.setEnabled(false);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txtOm = new JTextField();
        txtData = new JTextField();
        rbtOrc = new JRadioButton();
        rbtOm = new JRadioButton();
        jLabel3 = new JLabel();
        cboOmSit = new JComboBox<>();
        jPanel2 = new JPanel();
        txtCliPesquisar = new JTextField();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblClientes = new JTable();
        txtCliId = new JTextField();
        txtOmDef = new JTextField();
        txtOmServ = new JTextField();
        txtOmTec = new JTextField();
        txtOmValor = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel14 = new JLabel();
        txtOmEquip = new JTextField();
        btnOmAdicionar = new JButton();
        btnOmAlterar = new JButton();
        btnOmExcluir = new JButton();
        btnOmImprimir = new JButton();
        btnOmPesquisar = new JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setTitle("OM");
        // 674 by 478 matches the bounds set at the end, so the frame opens at the size the layout
        // was built for.
        setPreferredSize(new Dimension(674, 478));
        // The opened event selects Orçamento so tipo is set before the first insert. The closed
        // event releases this screen's connection: each menu click opens a new screen.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
                try {
                    conexao.close();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e);
                }
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setText("Nº OM");

        jLabel2.setText("Data");

        // Read-only, because the number only ever comes from the database, either as an insert's
        // generated key or from a search.
        txtOm.setEditable(false);
        txtOm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtOmActionPerformed(evt);
            }
        });

        // Filled only by pesquisar_om. After an insert it stays empty, because the insert does not
        // read back data_om.
        txtData.setEditable(false);

        // Both radio buttons share one group, so selecting one deselects the other. Each button's
        // handler also sets tipo to match.
        buttonGroup1.add(rbtOrc);
        rbtOrc.setText("Orçamento");
        rbtOrc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbtOrcActionPerformed(evt);
            }
        });

        buttonGroup1.add(rbtOm);
        rbtOm.setText("Ordem de Manutenção");
        rbtOm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbtOmActionPerformed(evt);
            }
        });

        // Header panel layout: the number and date fields sit side by side, with the type radio
        // buttons below them.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(rbtOrc)
                                                .addGap(18, 18, 18)
                                                .addComponent(rbtOm))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addComponent(jLabel1)
                                                                .addGap(66, 66, 66))
                                                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                                .addComponent(txtOm, PREFERRED_SIZE, 79, PREFERRED_SIZE)
                                                                .addGap(18, 18, 18)))
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(jLabel2)
                                                        .addComponent(txtData))))
                                .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap(16, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel2, Alignment.TRAILING)
                                .addComponent(jLabel1, Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(txtData, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addComponent(txtOm, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(rbtOm)
                                .addComponent(rbtOrc))
                        .addGap(18, 18, 18))
        );

        jLabel3.setText("Situação");

        // The blank first entry stands for no situation. It is the initial selection, the value
        // limpar restores, and the one the required-field checks reject.
        cboOmSit.setModel(new DefaultComboBoxModel<>(new String[] {" ", "Em análise", "Executada", "Aguardando peças", "Abandonado pelo solicitante", "Em execução", "Retornou" }));

        jPanel2.setBorder(BorderFactory.createTitledBorder("Cliente"));

        txtCliPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCliPesquisarActionPerformed(evt);
            }
        });
        // A search runs on every key release, so the table follows the text as it is typed. The
        // Enter key's action handler does nothing.
        txtCliPesquisar.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCliPesquisarKeyReleased(evt);
            }
        });

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/br/com/mivovia/icones/read.png"))); 
        jLabel4.setText("* ID");

        // Four empty rows with the headers ID, Nome and Fone stand in until the first search
        // replaces the model.
        tblClientes.setModel(new DefaultTableModel(
                new Object [][] {
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                        {null, null, null}
                },
                new String [] {
                        "ID", "Nome", "Fone"
                }
        ));
        // JTable changes its selection on mouse press, before mouseClicked fires, so setar_campos
        // reads the row that was just clicked.
        tblClientes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblClientesMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblClientes);

        // Read-only, so the client id can only come from a click on the client table or from a
        // loaded OM.
        txtCliId.setEditable(false);
        txtCliId.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCliIdActionPerformed(evt);
            }
        });

        // Client panel layout: the search box, the id label and the id field in one row, with the
        // scrolling table below.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jScrollPane1, PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(txtCliPesquisar, PREFERRED_SIZE, 126, PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(jLabel4)
                                                .addGap(10, 10, 10)
                                                .addComponent(txtCliId, PREFERRED_SIZE, 55, PREFERRED_SIZE)
                                                .addGap(0, 22, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtCliPesquisar, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        .addComponent(jLabel4, PREFERRED_SIZE, 48, PREFERRED_SIZE)
                                        .addComponent(txtCliId, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, PREFERRED_SIZE, 91, PREFERRED_SIZE)
                                .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The value shown on a fresh screen. limpar clears it to empty instead of restoring this.
        txtOmValor.setText("0");

        // The asterisks mark equipment and defect, which the insert and update checks require
        // along with the client id.
        jLabel5.setText("* Equipamento");

        jLabel6.setText("* Defeito");

        jLabel7.setText("Serviço");

        jLabel8.setText("Técnico");

        jLabel9.setText("Valor Total");

        btnOmAdicionar.setIcon(new ImageIcon(getClass().getResource("/br/com/mivovia/icones/create.png"))); 
        btnOmAdicionar.setToolTipText("Adicionar OM");
        btnOmAdicionar.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnOmAdicionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOmAdicionarActionPerformed(evt);
            }
        });

        btnOmAlterar.setIcon(new ImageIcon(getClass().getResource("/br/com/mivovia/icones/update.png"))); 
        btnOmAlterar.setToolTipText("Atualizar OM");
        btnOmAlterar.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Update, delete and print start disabled because each of them needs an OM number already
        // in txtOm.
        btnOmAlterar.setEnabled(false);
        btnOmAlterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOmAlterarActionPerformed(evt);
            }
        });

        btnOmExcluir.setIcon(new ImageIcon(getClass().getResource("/br/com/mivovia/icones/delete.png"))); 
        btnOmExcluir.setToolTipText("Deletar OM");
        btnOmExcluir.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnOmExcluir.setEnabled(false);
        btnOmExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOmExcluirActionPerformed(evt);
            }
        });

        btnOmImprimir.setIcon(new ImageIcon(getClass().getResource("/br/com/mivovia/icones/2931177_output_print_printer_icon (1).png"))); 
        btnOmImprimir.setToolTipText("Imprimir OM");
        btnOmImprimir.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnOmImprimir.setEnabled(false);
        btnOmImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOmImprimirActionPerformed(evt);
            }
        });

        btnOmPesquisar.setIcon(new ImageIcon(getClass().getResource("/br/com/mivovia/icones/read.png"))); 
        btnOmPesquisar.setCursor(new Cursor(Cursor.HAND_CURSOR));
        btnOmPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOmPesquisarActionPerformed(evt);
            }
        });

        // Main layout: the header panel and situation on the left, the client panel on the right,
        // then the equipment, defect, service and technician/value rows, then the button bar.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(28, 28, 28)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(jLabel3)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(cboOmSit, PREFERRED_SIZE, 203, PREFERRED_SIZE))
                                                        .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addComponent(jPanel2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGap(35, 35, 35)
                                                                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                                                        .addComponent(jLabel7)
                                                                        .addComponent(jLabel8)))
                                                        .addComponent(jLabel5)
                                                        .addComponent(jLabel6, Alignment.TRAILING))
                                                .addGap(18, 18, 18)
                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(txtOmDef, PREFERRED_SIZE, 486, PREFERRED_SIZE)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(txtOmTec, PREFERRED_SIZE, 179, PREFERRED_SIZE)
                                                                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                                                .addComponent(btnOmPesquisar)
                                                                                .addGap(39, 39, 39)))
                                                                .addGap(3, 3, 3)
                                                                .addComponent(btnOmAlterar)
                                                                .addGap(39, 39, 39)
                                                                .addComponent(btnOmExcluir)
                                                                .addGap(39, 39, 39)
                                                                .addComponent(btnOmImprimir))
                                                        .addComponent(txtOmEquip, PREFERRED_SIZE, 486, PREFERRED_SIZE)
                                                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                                                .addGroup(layout.createSequentialGroup()
                                                                        .addComponent(jLabel9)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(txtOmValor, PREFERRED_SIZE, 228, PREFERRED_SIZE))
                                                                .addComponent(txtOmServ, Alignment.LEADING, PREFERRED_SIZE, 486, PREFERRED_SIZE))))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(27, 27, 27)
                                                .addComponent(btnOmAdicionar)
                                                .addGap(39, 39, 39)
                                                .addComponent(jLabel14)))
                                .addContainerGap(29, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(22, 22, 22)
                                                .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                .addGap(26, 26, 26)
                                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                                        .addComponent(cboOmSit, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                        .addComponent(jLabel3)))
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(jPanel2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))
                                .addGap(23, 23, 23)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtOmEquip, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        .addComponent(jLabel5))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtOmDef, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        .addComponent(jLabel6))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtOmServ, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        .addComponent(jLabel7))
                                .addGap(11, 11, 11)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtOmTec, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        .addComponent(txtOmValor, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        .addComponent(jLabel9)
                                        .addComponent(jLabel8))
                                .addPreferredGap(ComponentPlacement.RELATED, 25, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(jLabel14)
                                                .addGap(34, 34, 34))
                                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                                        .addComponent(btnOmAlterar)
                                                        .addComponent(btnOmExcluir)
                                                        .addComponent(btnOmAdicionar)
                                                        .addComponent(btnOmImprimir)
                                                        .addComponent(btnOmPesquisar))
                                                .addGap(24, 24, 24))))
        );

        // Places the frame at the top-left of its desktop pane at its preferred size.
        setBounds(0, 0, 674, 478);
    }

    /**
     * Empty handlers, so pressing Enter in these fields does nothing.
     */
    private void txtOmActionPerformed(ActionEvent evt) {}

    private void txtCliIdActionPerformed(ActionEvent evt) {}

    private void txtCliPesquisarActionPerformed(ActionEvent evt) {}

    /**
     * Every key release, including arrows and Shift, sends a new query over the shared connection.
     */
    private void txtCliPesquisarKeyReleased(KeyEvent evt) {
        pesquisar_cliente();
    }

    private void tblClientesMouseClicked(MouseEvent evt) {
        // Any click on the table, including one on an already selected row, copies that row's id
        // again.
        setar_campos();
    }

    private void rbtOrcActionPerformed(ActionEvent evt) {
        // Only changes tipo. An OM already loaded keeps its stored type until an update writes the
        // new one.
        tipo = "Orçamento";
    }

    private void rbtOmActionPerformed(ActionEvent evt) {
        tipo = "OM";
    }

    /**
     * Runs once, when the frame is first shown, and makes Orçamento both the selected button and
     * the value of tipo.
     */
    private void formInternalFrameOpened(InternalFrameEvent evt) {
        rbtOrc.setSelected(true);
        tipo = "Orçamento";
    }

    private void btnOmAdicionarActionPerformed(ActionEvent evt) {
        // The button handlers only delegate. Enabling and disabling buttons happens inside the
        // operations and limpar.
        emitir_om();
    }

    private void btnOmPesquisarActionPerformed(ActionEvent evt) {
        pesquisar_om();
    }

    private void btnOmAlterarActionPerformed(ActionEvent evt) {
        alterar_om();
    }

    private void btnOmExcluirActionPerformed(ActionEvent evt) {
        excluir_om();
    }

    private void btnOmImprimirActionPerformed(ActionEvent evt) {
        imprimir_om();
    }

    /**
     * Widget fields, all created in initComponents. The operations above read the form and write
     * it back through these references.
     */
    private JButton btnOmAdicionar;
    private JButton btnOmAlterar;
    private JButton btnOmExcluir;
    private JButton btnOmImprimir;
    private JButton btnOmPesquisar;
    private ButtonGroup buttonGroup1;
    private JComboBox<String> cboOmSit;
    private JLabel jLabel1;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JRadioButton rbtOm;
    private JRadioButton rbtOrc;
    private JTable tblClientes;
    private JTextField txtCliId;
    private JTextField txtCliPesquisar;
    private JTextField txtData;
    private JTextField txtOm;
    private JTextField txtOmDef;
    private JTextField txtOmEquip;
    private JTextField txtOmServ;
    private JTextField txtOmTec;
    private JTextField txtOmValor;
}
