package br.com.mivovia.telas;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Main window: a desktop that holds the program's internal frames, opened from its menu.
 */
public class TelaPrincipal extends JFrame {

    public TelaPrincipal() {
        initComponents();
    }

    private void initComponents() {

        desktop = new JDesktopPane();
        menu = new JMenuBar();
        menCad = new JMenu();
        menCadOm = new JMenuItem();

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setTitle("Mivovia");
        setContentPane(desktop);

        menCad.setText("Cadastro");

        menCadOm.setText("OM");
        menCadOm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menCadOmActionPerformed(evt);
            }
        });
        menCad.add(menCadOm);

        menu.add(menCad);
        setJMenuBar(menu);

        setSize(800, 600);
        setLocationRelativeTo(null);
    }

    /**
     * Opens a new OM screen each time, in front of the others. Showing it fires
     * internalFrameOpened, which selects the default type.
     */
    private void menCadOmActionPerformed(ActionEvent evt) {
        TelaOM om = new TelaOM();
        desktop.add(om);
        om.setVisible(true);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new TelaPrincipal().setVisible(true);
            }
        });
    }

    private JDesktopPane desktop;
    private JMenuBar menu;
    private JMenu menCad;
    private JMenuItem menCadOm;
}
