/*
 * Server that creates an RMI registry on port 2000, exports one instance and binds it as
 * "serveurRMI", with each remote call delegating to the static Base. Authentication state lives in
 * the c field of that single exported object, so it is shared by every caller. listerCompte,
 * addData, updateMeteo, addMultipleData and receiveImage reject calls while c is null, and the
 * other methods do not check it.
 */
package rmi;

import base.Base;

import bean.Compte;
import bean.Meteo;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

public class ServeurRMI_Impl implements ServeurRMI {
	/**
	 * Set in main before the object is exported.
	 */
	static Base b;
	Meteo m;
	/**
	 * Account from the last successful auth; null after a failed one.
	 */
	Compte c;
	/**
	 * Relative path, resolved against the server process's working directory.
	 */
	String pathData = "WebContent/WEB-INF/";
	
	public String meth(String s) throws RemoteException {
		System.out.println("ServeurRMI exec meth s = " + s);
		return "Serveur receive " + s;
	}

	public boolean connect() throws RemoteException {
		return b.connect();
	}

	public String listerCompte() throws RemoteException {
		if (c == null) throw new RemoteException("Erreur non authentifie");
		ArrayList<Compte> l = b.ListCompte();
		String s = "";
		for (Compte cpt : l) {
			// Each account adds "mail password " with a trailing space.
			s += cpt.getMail() + " " + cpt.getPassword() + " ";
		}
		return s;
	}

	public boolean addCompte(String mail, String password) {
		return b.enregistrer(new Compte(mail, password));
	}

	public boolean auth(String mail, String password) {
		Compte cpt = new Compte(mail, password);
		// A failed attempt clears c, revoking an earlier success for all callers.
		c = b.auth(cpt) ? cpt : null;
		return c != null;
	}

	public boolean addData(String d, String location, int temp_min, int temp_max, int temp_moy, int rain, int sun,
			int wind, int rafale, String dir) throws RemoteException {
		if (c == null) throw new RemoteException("Erreur non authentifie");
		return b.enregistrer(new Meteo(d, location, temp_min, temp_max, temp_moy, rain, sun, wind, rafale, dir));
	}

	public String readData(String date) throws RemoteException {
		// A date with no row yields the default Meteo's text.
		Meteo m = b.getMeteoByDate(date);
		return b.toStringMeteo(m);

	}

	public void updateMeteo(String d, String location, int temp_min, int temp_max, int temp_moy, int rain, int sun,
			int wind, int rafale, String dir) throws RemoteException {
		if (c == null) throw new RemoteException("Erreur non authentifie");
		m = b.updateMeteo(d, location, temp_min, temp_max, temp_moy, rain, sun, wind, rafale, dir);
	}

	public String[] MonthlyReport(String month) throws RemoteException {
		ArrayList<Meteo> l = b.getMeteoByMonth(month);
		String[] tab = new String[l.size()];
		for (int i = 0; i < l.size(); i++) {
			tab[i] = b.toStringMeteo(l.get(i));
		}
		return tab;
	}

	public void addMultipleData(ArrayList<Meteo> l) throws RemoteException {
		if (c == null) throw new RemoteException("Erreur non authentifie");
		for (int i = 0; i < l.size(); i++) {
			// enregistrer's result is ignored, so a failed insert neither stops the loop nor is
			// reported.
			b.enregistrer(l.get(i));
		}
	}
	public void receiveImage(byte[] image,String date) throws RemoteException {
		if (c == null) throw new RemoteException("Erreur non authentifie");
		try {
			// Arrays inherit Object.hashCode, so the file name depends on the array instance, not
			// its contents.
			int id = image.hashCode();
			String path=pathData+id+".jpg";
			OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
			out.write(image);
			out.close();
			//Ecrire l'image dans la base
			b.registerImage(path,date);
		} catch (Exception e) {
			System.out.println("Erreur Output " + e.getMessage());
			throw new RemoteException("Erreur Output", e);
		}
	}
	public static void main(String[] args) {
		b = new Base();
		int port = 2000;
		Registry registry = null;
		try {
			// Starts the registry inside this JVM; a failure such as a port already in use ends
			// main.
			LocateRegistry.createRegistry(port);
			registry = LocateRegistry.getRegistry(port);
		} catch (Exception e) {
			System.out.println("Erreur createRegistry " + e.getMessage());
			return;
		}

		// Port 0 lets RMI pick any free port for the exported object, and the exported object
		// keeps the server running after main returns.
		ServeurRMI_Impl si = new ServeurRMI_Impl();
		ServeurRMI serveurRMI = null;
		try {
			//Souche aussi appelee STUB
			serveurRMI = (ServeurRMI) UnicastRemoteObject.exportObject(si, 0);
		} catch (Exception e) {
			// serveurRMI stays null here, so rebind then fails and main returns.
			System.out.println("Erreur exportObject");
		}
		try {
			registry.rebind("serveurRMI", serveurRMI);
		} catch (Exception e) {
			System.out.println("Erreur rebind");
			return;
		}
		System.out.println("Serveur RMI launched");
	}
}
