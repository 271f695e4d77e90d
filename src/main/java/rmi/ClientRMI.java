/*
 * Command-line test client that looks up the "serveurRMI" stub in the registry on the local host,
 * port 2000, and calls the remote methods in sequence. After an echo and connect, everything else
 * inside the auth block runs only if authentication succeeds: list accounts, insert three days,
 * read, update and reread one day, insert 31 April records, print the monthly report and load an
 * image. The image upload runs after that block in every case.
 */
package rmi;

import bean.Meteo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class ClientRMI {
	
	/**
	 * Decodes the file with ImageIO and re-encodes it as PNG, so the returned bytes are PNG
	 * whatever the source format.
	 */
	public static byte[] extractBytes(String ImageName) throws IOException {
		// open image
		File imgPath = new File(ImageName);
		BufferedImage image = ImageIO.read(imgPath);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", baos);
		
		return baos.toByteArray();
	}
	public static void main(String[] args) {
		// Must match the port of the server's registry.
		int port = 2000;
		byte[] img = null;
		try {
			Registry registry = LocateRegistry.getRegistry(port);
			ServeurRMI serveur = (ServeurRMI) registry.lookup("serveurRMI");
			String res=serveur.meth("test");
			System.out.println("res = " + res);
			serveur.connect();
			String[] tab = new String[31];
			if(serveur.auth("user@mail.example", "PASSWORD_PLACEHOLDER")) {
				System.out.println(serveur.listerCompte());
				serveur.addData("2018-03-12", "Guipavas", 0, 10, 5, 10, 20, 30, 40, "ONO");
				serveur.addData("2018-03-13", "Guipavas", 0, 10, 5, 10, 20, 30, 40, "NNE");
				serveur.addData("2018-03-14", "Guipavas", 0, 10, 5, 10, 20, 30, 40, "NNO");
				System.out.println(serveur.readData("2018-03-13"));
				serveur.updateMeteo("2018-03-13", "Guipavas", 0, 1, 50, 1, 2, 3, 4, "SSE");
				System.out.println(serveur.readData("2018-03-13")); 
				ArrayList<Meteo> l = new ArrayList<Meteo>();
				
				// Dates are zero-padded below 10, giving "2018-04-01" through "2018-04-31".
				for (int i = 1 ; i<32;i++ ){
					if(i<10) {
						l.add(new Meteo("2018-04-0" + i, "Guipavas",i,i,i,i,i,i,i,"ONO"));
					}else {
						l.add(new Meteo("2018-04-" + i, "Guipavas",i,i,i,i,i,i,i,"ONO"));
					}
				}
				serveur.addMultipleData(l);
				// Replaces the 31-slot array with one line per calendar day that YearMonth gives
				// for the month.
				tab = serveur.MonthlyReport("2018-04-");
				for(int i=0;i<tab.length;i++) {
					System.out.println(tab[i]);
				}
				//envoyer une image
				try {
					img  = extractBytes("weather-sig.jpg");
				} catch (IOException e) {
					System.out.println("Erreur OI " + e.getLocalizedMessage());
				}
				
				
			}
			// img is still null when authentication failed or the image could not be read; the
			// server call then throws and the outer catch prints it.
			String date = "2018-04-01";
			serveur.receiveImage(img,date);
		} catch (Exception e) {
			System.out.println("Erreur client RMI " +e.getMessage());
		}
	}
}
