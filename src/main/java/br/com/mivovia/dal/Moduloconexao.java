package br.com.mivovia.dal;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens the connection to the program's database, created by src/main/sql/dbmivovia.sql.
 */
public class Moduloconexao {

    /**
     * Returns a new connection, or null when the database cannot be reached.
     */
    public static Connection conector() {
        String url = "jdbc:mysql://localhost:3306/dbmivovia";
        String user = "root";
        String password = "";

        try {
            return DriverManager.getConnection(url, user, password);
        } catch (Exception e) {
            return null;
        }
    }
}
