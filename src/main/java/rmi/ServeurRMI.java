/*
 * Remote contract shared by the client and the server; each method can throw RemoteException for
 * transport or server-side errors. Arguments such as the Meteo list are serialised across the
 * call, so Meteo must be Serializable. Dates are passed as strings of the form "2018-03-13".
 */
package rmi;

import bean.Meteo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface ServeurRMI extends Remote{
	String meth(String s) throws RemoteException;
	boolean connect() throws RemoteException;
	String listerCompte() throws RemoteException;
	boolean addCompte(String mail, String password) throws RemoteException;
	boolean auth(String mail, String password) throws RemoteException;
	boolean addData(String d, String location,int temp_min,int temp_max, int temp_moy, int rain, int sun,int wind, int rafale,String dir) throws RemoteException;
	String readData(String date) throws RemoteException;
	void updateMeteo (String d, String location, int temp_min,int temp_max, int temp_moy, int rain, int sun, int wind, int rafale, String dir) throws RemoteException;
	/**
	 * month is a "YYYY-MM-" prefix; the result has one formatted line per day.
	 */
	String[] MonthlyReport(String month) throws RemoteException;
	void addMultipleData(ArrayList<Meteo> l) throws RemoteException;
	public void receiveImage(byte[] image,String Date) throws RemoteException;
}
