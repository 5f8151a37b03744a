/*
 * Tests the OM screen end to end, from the main window's menu through to the database rows it
 * writes. Shared static state is set up once: the connection, two client ids created under a
 * prefix unique to the run, and the main window. Each test opens a fresh screen, fills its fields
 * by reflection on the event thread, and presses buttons with invokeLater so that the test thread
 * stays free to answer the modal dialogs through responder. It then checks the screen's fields,
 * its button states and the stored rows. Cleanup removes this run's OMs and clients and disposes
 * any other windows still showing.
 */
package br.com.mivovia.telas;

import br.com.mivovia.dal.Moduloconexao;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Drives the OM screen as the program opens it, from the main window's menu, against the real
 * database. Modal dialogs are answered from the test thread by responder.
 */
@Timeout(60)
class TelaOMTest {

    /** Enabled buttons in the initial state: add and search. */
    static final List<Boolean> INICIAL = List.of(true, true, false, false, false);
    /**
     * The timestamp makes client names unique to the run, so a search by this prefix is expected
     * to find only this run's two clients.
     */
    static final String PREFIXO = "T" + System.currentTimeMillis();
    static TelaPrincipal principal;
    static Connection conexao;
    static String ana;
    static String bruno;

    @BeforeAll
    static void iniciar() throws Exception {
        // conector returns null when the database cannot be reached; cliente then fails on the
        // null connection, and every test fails in setup.
        conexao = Moduloconexao.conector();
        // Ids are kept as strings because they are compared with text field contents and bound
        // with setString.
        ana = cliente(PREFIXO + " Ana");
        bruno = cliente(PREFIXO + " Bruno");
        // The window is built and shown on the event dispatch thread, as Swing requires.
        naEdt(() -> {
            principal = new TelaPrincipal();
            principal.setVisible(true);
        });
    }

    @AfterAll
    static void encerrar() throws Exception {
        // OM rows of both clients are deleted before the clients themselves, so no row still
        // points at a removed client by idcli.
        for (String sql : new String[] {"delete from tbom where idcli in (?,?)", "delete from tbclientes where idcli in (?,?)"}) {
            PreparedStatement pst = conexao.prepareStatement(sql);
            pst.setString(1, ana);
            pst.setString(2, bruno);
            pst.executeUpdate();
        }
        naEdt(() -> principal.dispose());
    }

    /** Closes whatever a failed test left showing, so that the next test starts clean. */
    @AfterEach
    void fecharJanelas() throws Exception {
        naEdt(() -> {
            // The shared main window is skipped. Internal frames are not windows, so the OM
            // screens opened by earlier tests stay in the desktop.
            for (Window w : Window.getWindows()) {
                if (w != principal && w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void menuAbreNovaTelaComOrcamento() throws Exception {
        JDesktopPane desktop = campo(principal, "desktop");
        // The count is compared with the count before the click, because screens from earlier
        // tests are still in the desktop.
        int antes = desktop.getAllFrames().length;
        TelaOM tela = abrir();
        assertEquals(antes + 1, desktop.getAllFrames().length);
        assertTrue(tela.isShowing() && tela.isSelected());
        assertTrue(this.<AbstractButton>campo(tela, "rbtOrc").isSelected());
    }

    @Test
    void pesquisaClientesPeloInicioDoNome() throws Exception {
        TelaOM tela = abrir();
        JTable tabela = campo(tela, "tblClientes");
        digitar(tela, PREFIXO);
        TableModel modelo = tabela.getModel();
        assertEquals(List.of("Id", "Nome", "Fone"), List.of(modelo.getColumnName(0), modelo.getColumnName(1), modelo.getColumnName(2)));
        // Only the two clients with this run's prefix match the search, so the model holds exactly
        // two rows, with columns named by their labels.
        assertEquals(2, modelo.getRowCount());
        // A longer prefix, such as the prefix followed by " B", narrows the result to the second
        // client alone.
        digitar(tela, PREFIXO + " B");
        assertEquals(1, tabela.getRowCount());
        assertEquals(PREFIXO + " Bruno", tabela.getValueAt(0, 1));
        digitar(tela, "");
        // An empty search text is expected to match every client, so the row count equals the
        // count of the whole table.
        assertEquals(contar("tbclientes"), tabela.getRowCount());
    }

    @Test
    void cliqueNaLinhaPoeIdDoCliente() throws Exception {
        TelaOM tela = abrir();
        digitar(tela, PREFIXO + " B");
        // After the search is narrowed to one client, row 0 is that client, whose id should land
        // in txtCliId.
        clicarLinha(tela, 0);
        assertEquals(bruno, texto(tela, "txtCliId"));
    }

    @Test
    void emiteOrcamento() throws Exception {
        TelaOM tela = abrir();
        digitar(tela, PREFIXO + " A");
        clicarLinha(tela, 0);
        preencher(tela, "Em análise", "Notebook " + PREFIXO, "Não liga");
        naEdt(() -> {
            this.<JTextField>campo(tela, "txtOmServ").setText("Troca da fonte");
            this.<JTextField>campo(tela, "txtOmTec").setText("Carlos");
            // The value is typed with a decimal comma. It is expected back from the database as
            // 150.50, with a dot.
            this.<JTextField>campo(tela, "txtOmValor").setText("150,50");
        });
        clicar(tela, "btnOmAdicionar");
        assertEquals("OM emitida com sucesso.", responder(JOptionPane.OK_OPTION));
        String om = texto(tela, "txtOm");
        // The list follows the column order of ler: type, situation, equipment, defect, service,
        // person responsible, value and client id.
        assertEquals(List.of("Orçamento", "Em análise", "Notebook " + PREFIXO, "Não liga", "Troca da fonte", "Carlos", "150.50", ana), ler(om));
        // Once an OM is emitted, add and search are disabled and update, delete and print are
        // enabled. The update that follows returns the buttons to INICIAL.
        assertEquals(List.of(false, false, true, true, true), botoes(tela));
        clicar(tela, "btnOmAlterar");
        assertEquals("OM alterada com sucesso.", responder(JOptionPane.OK_OPTION));
        assertEquals(INICIAL, botoes(tela));
    }

    @Test
    void camposObrigatoriosImpedemGravar() throws Exception {
        TelaOM tela = abrir();
        // The OM count is taken first, so the test can show later that neither refused save added
        // a row.
        int antes = contar("tbom");
        preencher(tela, "Em análise", "Monitor", "Sem imagem");
        clicar(tela, "btnOmAdicionar");
        assertEquals("Preencha todos os campos obrigatórios.", responder(JOptionPane.OK_OPTION));
        digitar(tela, PREFIXO + " A");
        clicarLinha(tela, 0);
        // A situation of a single space is refused like a missing field, even when a client is
        // chosen.
        preencher(tela, " ", "Monitor", "Sem imagem");
        clicar(tela, "btnOmAdicionar");
        assertEquals("Preencha todos os campos obrigatórios.", responder(JOptionPane.OK_OPTION));
        assertEquals(antes, contar("tbom"));

        // An OM stored directly in the database is loaded. Clearing its defect must block the
        // update, so the stored defect stays as seeded.
        String om = semear("OM");
        pesquisar(tela, om);
        preencher(tela, "Executada", "Impressora " + PREFIXO, "");
        clicar(tela, "btnOmAlterar");
        assertEquals("Preencha todos os campos obrigatórios.", responder(JOptionPane.OK_OPTION));
        assertEquals("Atola papel", ler(om).get(3));
    }

    @Test
    void pesquisaOmPeloNumero() throws Exception {
        String om = semear("OM");
        TelaOM tela = abrir();
        // pesquisar returns the input prompt's message, which is the prompt text for the OM
        // number.
        assertEquals("Número da OM", pesquisar(tela, om));
        assertEquals(om, texto(tela, "txtOm"));
        assertEquals("05/03/2026 - 14:07", texto(tela, "txtData"));
        assertTrue(this.<AbstractButton>campo(tela, "rbtOm").isSelected());
        assertEquals("Executada", this.<JComboBox<?>>campo(tela, "cboOmSit").getSelectedItem());
        assertEquals("Impressora " + PREFIXO, texto(tela, "txtOmEquip"));
        assertEquals("99.90", texto(tela, "txtOmValor"));
        assertEquals(ana, texto(tela, "txtCliId"));
        assertFalse(this.<JTextField>campo(tela, "txtCliPesquisar").isEnabled());
        // A loaded OM locks the client choice: the search box is disabled and the client table is
        // hidden.
        assertFalse(this.<JTable>campo(tela, "tblClientes").isVisible());
        assertEquals(List.of(false, false, true, true, true), botoes(tela));
    }

    @Test
    void omInexistenteNaoCarrega() throws Exception {
        TelaOM tela = abrir();
        clicar(tela, "btnOmPesquisar");
        // The prompt is answered with "0", which the test expects to match no stored OM.
        responder("0");
        assertEquals("OM não cadastrada.", responder(JOptionPane.OK_OPTION));
        assertEquals("", texto(tela, "txtOm"));
        assertEquals(INICIAL, botoes(tela));
    }

    @Test
    void alteraOmCarregada() throws Exception {
        TelaOM tela = carregar("Orçamento");
        String om = texto(tela, "txtOm");
        assertTrue(this.<AbstractButton>campo(tela, "rbtOrc").isSelected());
        // Clicking the other radio button changes the type, which the update then stores as "OM".
        naEdt(() -> this.<AbstractButton>campo(tela, "rbtOm").doClick());
        preencher(tela, "Em execução", "Impressora nova", "Atola papel");
        clicar(tela, "btnOmAlterar");
        assertEquals("OM alterada com sucesso.", responder(JOptionPane.OK_OPTION));
        // Service, person responsible and value keep the seeded values, because only type,
        // situation, equipment and defect were edited.
        assertEquals(List.of("OM", "Em execução", "Impressora nova", "Atola papel", "Limpeza", "Ana", "99.90", ana), ler(om));
        assertEquals("", texto(tela, "txtOm"));
        assertEquals("", texto(tela, "txtCliId"));
        assertTrue(this.<JTextField>campo(tela, "txtCliPesquisar").isEnabled());
        assertEquals(INICIAL, botoes(tela));
    }

    @Test
    void excluiOmAposSim() throws Exception {
        TelaOM tela = carregar("OM");
        String om = texto(tela, "txtOm");
        clicar(tela, "btnOmExcluir");
        // Two dialogs follow in order: the yes/no confirmation, then the success message.
        assertEquals("Tem certeza que deseja excluir OM?", responder(JOptionPane.YES_OPTION));
        assertEquals("OM excluída com sucesso", responder(JOptionPane.OK_OPTION));
        assertNull(ler(om));
        assertEquals("", texto(tela, "txtOm"));
        // carregar searched the clients first, so this shows that deleting also empties the client
        // table.
        assertEquals(0, this.<JTable>campo(tela, "tblClientes").getRowCount());
        assertEquals(INICIAL, botoes(tela));
    }

    @Test
    void respostaNaoNaoExcluiNemImprime() throws Exception {
        TelaOM tela = carregar("OM");
        String om = texto(tela, "txtOm");
        clicar(tela, "btnOmExcluir");
        // Answering no to the delete leaves the OM loaded, so the print button can still be tried
        // on it.
        responder(JOptionPane.NO_OPTION);
        clicar(tela, "btnOmImprimir");
        assertEquals("Confirma a impressão desta Ordem de Manutenção?", responder(JOptionPane.NO_OPTION));
        assertEquals("Atola papel", ler(om).get(3));
        assertEquals(om, texto(tela, "txtOm"));
        // Refusing the print must leave no report viewer showing.
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof JasperViewer && w.isShowing());
        }
    }

    @Test
    void imprimeOmNoVisualizador() throws Exception {
        TelaOM tela = carregar("OM");
        String om = texto(tela, "txtOm");
        clicar(tela, "btnOmImprimir");
        responder(JOptionPane.YES_OPTION);
        // janela polls until the report viewer window is showing.
        JasperViewer visualizador = janela(JasperViewer.class);
        // The printed report is reached through the viewer's private fields, first viewer and then
        // viewerContext.
        JasperPrint print = this.<JRViewerController>campo(campo(visualizador, "viewer"), "viewerContext").getJasperPrint();
        List<String> textos = new ArrayList<>();
        for (JRPrintElement e : print.getPages().get(0).getElements()) {
            textos.add(((JRPrintText) e).getFullText());
        }
        // The first page must hold the OM number, the formatted timestamp, the equipment, the
        // client name and the situation. The list is added to the failure message to help
        // diagnosis.
        assertTrue(textos.containsAll(List.of(om, "05/03/2026 - 14:07", "Impressora " + PREFIXO, PREFIXO + " Ana", "Executada")), textos.toString());
    }

    /** Clicks the menu item and returns the screen it opened. */
    TelaOM abrir() throws Exception {
        // doClick runs the menu handler synchronously on the event thread, so the selected frame
        // read next is expected to be the newly opened screen.
        naEdt(() -> this.<JMenuItem>campo(principal, "menCadOm").doClick());
        return (TelaOM) this.<JDesktopPane>campo(principal, "desktop").getSelectedFrame();
    }

    /** Types into the client search box: the screen searches on key release. */
    void digitar(TelaOM tela, String texto) throws Exception {
        JTextField caixa = campo(tela, "txtCliPesquisar");
        naEdt(() -> {
            caixa.setText(texto);
            for (KeyListener l : caixa.getKeyListeners()) {
                // setText fires no key events, so keyReleased is called directly on each listener
                // to start the search.
                l.keyReleased(new KeyEvent(caixa, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    void clicarLinha(TelaOM tela, int linha) throws Exception {
        JTable tabela = campo(tela, "tblClientes");
        naEdt(() -> {
            // The click lands two pixels inside the cell of column 1, so it falls within the
            // chosen row.
            Rectangle r = tabela.getCellRect(linha, 1, true);
            // The whole press, release and click sequence is sent, so the table reacts whichever
            // of these events its listeners handle.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                tabela.dispatchEvent(new MouseEvent(tabela, id, 0, InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    void preencher(TelaOM tela, String situacao, String equipamento, String defeito) throws Exception {
        naEdt(() -> {
            this.<JComboBox<?>>campo(tela, "cboOmSit").setSelectedItem(situacao);
            this.<JTextField>campo(tela, "txtOmEquip").setText(equipamento);
            this.<JTextField>campo(tela, "txtOmDef").setText(defeito);
        });
    }

    /** Presses a button later, so that its modal dialogs can be answered from this thread. */
    void clicar(TelaOM tela, String botao) {
        // With invokeAndWait the test thread would block on the modal dialog and could never
        // answer it, so the click is only queued.
        SwingUtilities.invokeLater(() -> this.<AbstractButton>campo(tela, botao).doClick());
    }

    String pesquisar(TelaOM tela, String om) throws Exception {
        clicar(tela, "btnOmPesquisar");
        // The search prompt is answered with the OM number. The prompt's message is returned.
        return responder(om);
    }

    /**
     * Opens a screen, searches the clients as a user may first do, and loads a new stored OM of
     * the given type.
     */
    TelaOM carregar(String tipo) throws Exception {
        TelaOM tela = abrir();
        // The search fills the client table first, so tests can see what loading or deleting does
        // to it.
        digitar(tela, PREFIXO);
        pesquisar(tela, semear(tipo));
        return tela;
    }

    /** Enabled state of add, search, update, delete and print. */
    List<Boolean> botoes(TelaOM tela) {
        List<Boolean> estados = new ArrayList<>();
        for (String b : new String[] {"btnOmAdicionar", "btnOmPesquisar", "btnOmAlterar", "btnOmExcluir", "btnOmImprimir"}) {
            estados.add(this.<AbstractButton>campo(tela, b).isEnabled());
        }
        return estados;
    }

    String texto(TelaOM tela, String nome) {
        return this.<JTextField>campo(tela, nome).getText();
    }

    /**
     * Waits for the showing option pane, answers it (the text for an input prompt, the option
     * otherwise), waits for the screen to go on, and returns the pane's message.
     */
    static String responder(Object resposta) throws Exception {
        // janela waits for a showing dialog, whose first content component is taken as its option
        // pane.
        JOptionPane painel = (JOptionPane) janela(JDialog.class).getContentPane().getComponent(0);
        naEdt(() -> {
            if (painel.getWantsInput()) {
                // For an input prompt, the text is set as the input value, and OK is then chosen
                // to close the pane.
                painel.setInputValue(resposta);
                painel.setValue(JOptionPane.OK_OPTION);
            } else {
                painel.setValue(resposta);
            }
        });
        // An empty task waits on the event thread, giving the screen a chance to handle the answer
        // before the message is read.
        naEdt(() -> {});
        return String.valueOf(painel.getMessage());
    }

    static <T extends Window> T janela(Class<T> tipo) throws Exception {
        // Up to 400 checks at 50 ms apart wait about 20 seconds, within the 60 second limit on
        // each test.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    // The first showing window of the requested type is returned, in the order
                    // Window.getWindows lists them.
                    return tipo.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(tipo.getSimpleName() + " não apareceu");
    }

    /** Reads a private field, looking through the superclasses too. */
    @SuppressWarnings("unchecked")
    <T> T campo(Object dono, String nome) {
        // getDeclaredField sees only the class's own fields, so each superclass is tried in turn.
        for (Class<?> c = dono.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return (T) f.get(dono);
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the hierarchy declares a field of this name.
        throw new IllegalArgumentException(nome);
    }

    static void naEdt(Runnable r) throws Exception {
        // Runs r on the event thread and waits for it. An exception thrown by r reaches the caller
        // wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    static String cliente(String nome) throws Exception {
        // The generated client id is read back through the statement's generated keys.
        PreparedStatement pst = conexao.prepareStatement("insert into tbclientes(nomecli,fonecli) values(?,?)", Statement.RETURN_GENERATED_KEYS);
        pst.setString(1, nome);
        pst.setString(2, "11 90000-0000");
        pst.executeUpdate();
        ResultSet rs = pst.getGeneratedKeys();
        rs.next();
        return rs.getString(1);
    }

    /** Stores an OM for Ana with a known date and returns its number. */
    static String semear(String tipo) throws Exception {
        // Situation, defect, service, person responsible, value and timestamp are fixed, so tests
        // can compare them. The type, the equipment with the run prefix and the first client are
        // bound as parameters.
        PreparedStatement pst = conexao.prepareStatement("insert into tbom(data_om,tipo,situacao,equipamento,defeito,servico,responsavel,valor,idcli) values('2026-03-05 14:07:00',?,'Executada',?,'Atola papel','Limpeza','Ana',99.90,?)", Statement.RETURN_GENERATED_KEYS);
        pst.setString(1, tipo);
        pst.setString(2, "Impressora " + PREFIXO);
        pst.setString(3, ana);
        pst.executeUpdate();
        ResultSet rs = pst.getGeneratedKeys();
        rs.next();
        return rs.getString(1);
    }

    /** The stored row of an OM, or null when there is none. */
    static List<String> ler(String om) throws Exception {
        // A value of 99.90 is expected to read back as the string "99.90".
        PreparedStatement pst = conexao.prepareStatement("select tipo,situacao,equipamento,defeito,servico,responsavel,valor,idcli from tbom where om=?");
        pst.setString(1, om);
        ResultSet rs = pst.executeQuery();
        if (!rs.next()) {
            return null;
        }
        List<String> linha = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            linha.add(rs.getString(i));
        }
        return linha;
    }

    static int contar(String tabela) throws Exception {
        // The table name is joined into the SQL directly, so this helper is called only with fixed
        // table names.
        ResultSet rs = conexao.createStatement().executeQuery("select count(*) from " + tabela);
        rs.next();
        return rs.getInt(1);
    }
}
