/*
 * Integration tests that start the RMI server in this JVM, look it up on registry port 2000 and
 * run the remote calls against the real database. The stub and a direct JDBC connection, built
 * from the config bundle, are static and shared by all tests. Setup logs in once, and later tests
 * rely on that session. Each data test first deletes rows matching its own key pattern so that
 * reruns start clean.
 */
package rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bean.Meteo;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ServeurRMI_ImplTest {
	static ServeurRMI serveur;
	static Connection co;

	@BeforeAll
	static void demarrer() throws Exception {
		// The lookup below needs the registry on port 2000 to be reachable with serveurRMI bound
		// once this returns.
		ServeurRMI_Impl.main(new String[0]);
		serveur = (ServeurRMI) LocateRegistry.getRegistry(2000).lookup("serveurRMI");
		assertTrue(serveur.connect());
		// This single login is the session that listerCompte and addData depend on in every later
		// test.
		assertTrue(serveur.auth("user@mail.example", "PASSWORD_PLACEHOLDER"));
		ResourceBundle rs = ResourceBundle.getBundle("config");
		co = DriverManager.getConnection(rs.getString("url"), rs.getString("user"), rs.getString("password"));
	}

	/**
	 * Table and column are pasted into the SQL, and only the pattern is bound. For example,
	 * 2019-01-0% clears 2019-01-01 through 2019-01-09.
	 */
	static void effacer(String table, String colonne, String motif) throws Exception {
		PreparedStatement ps = co.prepareStatement("DELETE FROM " + table + " WHERE " + colonne + " LIKE ?");
		ps.setString(1, motif);
		ps.executeUpdate();
	}

	@Test
	void meth() throws Exception {
		assertEquals("Serveur receive test", serveur.meth("test"));
	}

	@Test
	void addCompteEtListerCompte() throws Exception {
		effacer("t_compte_cpt", "mail", "test%@mail.example");
		assertTrue(serveur.addCompte("test1@mail.example", "mdp1"));
		assertTrue(serveur.addCompte("test2@mail.example", "mdp2"));
		// A repeated mail is rejected even with a different password.
		assertFalse(serveur.addCompte("test1@mail.example", "autre"));
		String liste = serveur.listerCompte();
		assertFalse(liste.startsWith("null"));
		assertTrue(liste.contains("test1@mail.example mdp1 "));
		assertTrue(liste.contains("test2@mail.example mdp2 "));
	}

	@Test
	void auth() throws Exception {
		assertFalse(serveur.auth("inconnu@mail.example", "PASSWORD_PLACEHOLDER"));
		assertFalse(serveur.auth("user@mail.example", "faux"));
		// After a failed login, protected calls raise RemoteException, so the last line logs in
		// again for tests that run afterwards.
		assertThrows(RemoteException.class, () -> serveur.listerCompte());
		assertThrows(RemoteException.class, () -> serveur.addData("2019-01-09", "Brest", 1, 9, 5, 3, 4, 20, 50, "NO"));
		assertTrue(serveur.auth("user@mail.example", "PASSWORD_PLACEHOLDER"));
	}

	@Test
	void addDataEtReadData() throws Exception {
		effacer("t_meteo_met", "d", "2019-01-0%");
		assertTrue(serveur.addData("2019-01-01", "Brest", 1, 9, 5, 3, 4, 20, 50, "NO"));
		assertEquals("2019-01-01 Brest 1 9 5 3 4 20 50 NO", serveur.readData("2019-01-01"));
		// A date with no row gives null text fields and zero numbers.
		assertEquals("null null 0 0 0 0 0 0 0 null", serveur.readData("2019-01-02"));
	}

	@Test
	void updateMeteo() throws Exception {
		effacer("t_meteo_met", "d", "2019-02-01");
		serveur.addData("2019-02-01", "Brest", 1, 9, 5, 3, 4, 20, 50, "NO");
		serveur.updateMeteo("2019-02-01", "Quimper", 2, 8, 6, 3, 5, 21, 51, "SE");
		assertEquals("2019-02-01 Quimper 2 8 6 3 5 21 51 SE", serveur.readData("2019-02-01"));
	}

	@Test
	void addMultipleDataEtMonthlyReport() throws Exception {
		effacer("t_meteo_met", "d", "2018-08-%");
		ArrayList<Meteo> l = new ArrayList<Meteo>();
		// Row i has every number equal to i, so the last row is 2018-08-31 with all values 31.
		for (int i = 1; i < 32; i++) {
			l.add(new Meteo(String.format("2018-08-%02d", i), "Brest", i, i, i, i, i, i, i, "O"));
		}
		serveur.addMultipleData(l);
		String[] tab = serveur.MonthlyReport("2018-08-");
		assertEquals(31, tab.length);
		assertEquals("2018-08-31 Brest 31 31 31 31 31 31 31 O", tab[30]);
	}

	@Test
	void execUpdate() throws Exception {
		effacer("t_meteo_met", "d", "2019-03-01");
		serveur.addData("2019-03-01", "Brest", 1, 9, 5, 3, 4, 20, 50, "NO");
		ServeurRMI_Impl.b.execUpdate("UPDATE t_meteo_met SET location = 'Morlaix' WHERE d = '2019-03-01'");
		// Only the prefix is checked, because the other fields still come from the addData call
		// above.
		assertTrue(serveur.readData("2019-03-01").startsWith("2019-03-01 Morlaix "));
	}

	@Test
	void clientRMI() throws Exception {
		effacer("t_meteo_met", "d", "2018-03-1%");
		effacer("t_meteo_met", "d", "2018-04-%");
		// The client is expected to insert rows for 2018-03-13 and 2018-04-01, which is why those
		// ranges are cleared first.
		ClientRMI.main(new String[0]);
		assertEquals("2018-03-13 Guipavas 0 1 50 1 2 3 4 SSE", serveur.readData("2018-03-13"));
		PreparedStatement ps = co.prepareStatement("SELECT URL FROM t_meteo_met WHERE d = ?");
		ps.setString(1, "2018-04-01");
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		// The URL column is read over JDBC. The file must sit in WebContent/WEB-INF and is deleted
		// so that reruns start without it.
		File image = new File(rs.getString("URL"));
		assertEquals(new File("WebContent/WEB-INF"), image.getParentFile());
		assertTrue(image.delete());
	}
}
