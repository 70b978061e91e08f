/*
 * A Bukkit plugin that, when enabled, writes a default webconfig.txt if one is missing and starts
 * Server.main with port 8080 on a background thread, then handles the /sban and /tban commands.
 * Both commands need the webban.ban permission and refuse names already on the server's name ban
 * list. They put the new name and reason at the top of banlist.txt, keeping older lines below, and
 * then add the server ban, broadcast it and kick the player if online. /tban also adds the minutes
 * to the reason and gives the ban an expiry.
 */
package com.dordetec.webban.pckg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {
	

    public void onEnable() {
        final String port="8080";
        File f = new File("webconfig.txt");
        // True when the file is missing or is a directory; the default config holds each key on
        // one line with its value on the next.
        if(!(f.exists() && !f.isDirectory())) {getLogger().info("Webconfig.txt not found, generating...");
        List<String> lines = Arrays.asList("renderer:", "bootstrap", "servername:", "Server"); 
		Path file = Paths.get("webconfig.txt"); 
        try {
			Files.write(file, lines, Charset.forName("UTF-8"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}}
        else {
        getLogger().info("Webconfig.txt found!");}
		// Server.main runs on its own thread, so onEnable returns without waiting for it; an
		// IOException from it is only printed.
		Thread t1 = new Thread(new Runnable() {
		    public void run() 
		    {
		        try {
		        	
					Server.main(port);
				} catch (IOException e) {
					e.printStackTrace();
				}
		       
		    }
		});  
		t1.start();

    }
	@Override
	 public void onDisable() {
    }
    
    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
    	
		 if(sender.hasPermission("webban.ban")){
		    	if(cmd.getName().equalsIgnoreCase("sban")){
		    		if(args.length < 2) {
		    			sender.sendMessage("Wrong command. Usage: /sban {user} {reason}");
		    			}else{
		    				// Joins every word from index 2 onward into args[1], so "/sban Bob
		    				// griefing the spawn" gives the reason "griefing the spawn". The
		    				// do-while runs once even when args.length is 2, which is why the
		    				// length check guards args[argIndex].
		    				int argIndex = 2;
		    				do{
		    				if(args.length != 2){
		    		            args[1] += " " + args[argIndex];
		    		            }
		    				argIndex = argIndex + 1;
		    			}while(argIndex < args.length);
		    					File f = new File("banlist.txt");
		    				    // Stays null when banlist.txt is absent or cannot be opened; it is
		    				    // closed here only on the already-banned path.
		    				    Scanner csc = null;
		    				    if(f.exists() && !f.isDirectory()) { 
		    						try {
		    							csc = new Scanner(new File("banlist.txt"));
		    						} catch (FileNotFoundException e) {
		    							e.printStackTrace();
		    						}
		    					}
		    					// The ban list is checked before the file is touched, so an
		    					// already-banned name leaves banlist.txt unchanged.
		    					if(Bukkit.getBanList(BanList.Type.NAME).isBanned(args[0])){
		    					sender.sendMessage("§0[§4WebBan§0]§7Player " + args[0] + " is already banned!");     			
		    					if(csc != null) csc.close();

		    			}
		    			else {
		    				int lineIndex=0;
		    			try
		    			{
		    			    // All old lines must be read before the PrintWriter opens, because
		    			    // opening it truncates the file. The newest ban goes first: with "Ann"
		    			    // and "spam" on file, banning Bob for grief writes Bob, grief, Ann,
		    			    // spam.
		    			    List <String> banlines = new ArrayList<String>(); 

		    			    if((f.exists() && !f.isDirectory())) {
		    			    while(csc.hasNextLine()){
		    		            banlines.add(csc.nextLine());
		    		        }
		    			    csc.close();
		    			    }
		    			    if((f.exists() && !f.isDirectory())) {
		    		        PrintWriter writer = new PrintWriter("banlist.txt", "UTF-8");
		    		        writer.println(args[0]);
		    		        writer.println(args[1]);
		    			    if((f.exists() && !f.isDirectory())) {
		    				String[] banlistarr = banlines.toArray(new String[0]);
		    				do{
		    					// The do-while runs once even for an empty file, so this check
		    					// keeps index 0 from being read out of range.
		    					if(banlistarr.length!=0){
		    		        writer.println(banlistarr[lineIndex]);
		    		        }
		    				lineIndex=lineIndex+1;
		    				}while(lineIndex<banlistarr.length);
		    			    }
		    		        writer.close();
		    		        }
		    			    else {
		    			    	 // With no existing file, the new file holds only the name and
		    			    	 // reason lines.
		    			    	 PrintWriter writer = new PrintWriter("banlist.txt", "UTF-8");
		    		    	        writer.println(args[0]);
		    		    	        writer.println(args[1]);

		    		    	        writer.close();
		    			    }
		    			}
		    			catch (IOException e) {
		    			 // A write failure is only logged; the server ban below is still applied.
		    			 System.out.println("Critical error - Insufficient write/delete permissions on server root filesystem.");
		    			}
		    			// A null expiry makes the ban permanent, and "WebBan" is recorded as its
		    			// source.
		    			Bukkit.getBanList(BanList.Type.NAME).addBan(args[0], args[1], null, "WebBan");
		    			Bukkit.broadcastMessage(args[0] + " has been banned for " + args[1]);
		    			Player p = Bukkit.getPlayer(args[0]);
		    			if(p != null) {
		    			    if(p.isOnline()) {
		    			        p.kickPlayer("WebBan - You have been banned. Reason: " + args[1] +".");
		    			    }
		    			}

		    			sender.sendMessage("§0[§4WebBan§0]§7Player " + args[0] + " was successfully banned!");
		    		}
		    	}
		    	// True is returned for a handled /sban, including the usage error, so Bukkit shows
		    	// no usage text.
		    	return true;
	    
	
	       
		    	}
		 
		 }
		 if(sender.hasPermission("webban.ban")){
		    	if(cmd.getName().equalsIgnoreCase("tban")){
		    		// Limiting the minutes to at most nine digits keeps Integer.parseInt below
		    		// from overflowing. Words after args[2] are ignored, so the reason is the
		    		// single word args[1].
		    		if(args.length < 3 || !args[2].matches("\\d{1,9}")) {
		    			sender.sendMessage("Wrong command. Usage: /tban {user} {reason} {time in minutes}");
		    			}else{
		    					// The suffix is appended without a leading space: "grief" with 30
		    					// minutes becomes "grief- TEMPBAN FOR 30 MINUTES".
		    					args[1] += "- TEMPBAN FOR " + args[2] + " MINUTES";
		    					File f = new File("banlist.txt");
		    				    Scanner csc = null;
		    				    if(f.exists() && !f.isDirectory()) { 
		    						try {
		    							csc = new Scanner(new File("banlist.txt"));
		    						} catch (FileNotFoundException e) {
		    							e.printStackTrace();
		    						}
		    					}
		    					if(Bukkit.getBanList(BanList.Type.NAME).isBanned(args[0])){
		    					sender.sendMessage("§0[§4WebBan§0]§7Player " + args[0] + " is already banned!");     			
		    					if(csc != null) csc.close();

		    			}
		    			else {
		    				int lineIndex=0;
		    			try
		    			{
		    			    List <String> banlines = new ArrayList<String>(); 

		    			    if((f.exists() && !f.isDirectory())) {
		    			    while(csc.hasNextLine()){
		    		            banlines.add(csc.nextLine());
		    		        }
		    			    csc.close();
		    			    }
		    			    if((f.exists() && !f.isDirectory())) {
		    		        PrintWriter writer = new PrintWriter("banlist.txt", "UTF-8");
		    		        writer.println(args[0]);
		    		        writer.println(args[1]);
		    			    if((f.exists() && !f.isDirectory())) {
		    				String[] banlistarr = banlines.toArray(new String[0]);
		    				do{
		    					if(banlistarr.length!=0){
		    		        writer.println(banlistarr[lineIndex]);
		    		        }
		    				lineIndex=lineIndex+1;
		    				}while(lineIndex<banlistarr.length);
		    			    }
		    		        writer.close();
		    		        }
		    			    else {
		    			    	 PrintWriter writer = new PrintWriter("banlist.txt", "UTF-8");
		    		    	        writer.println(args[0]);
		    		    	        writer.println(args[1]);

		    		    	        writer.close();
		    			    }
		    			}
		    			catch (IOException e) {
		    			 System.out.println("Critical error - Insufficient write/delete permissions on server root filesystem.");
		    			}
		    			// The 60L makes the product a long, so nine-digit minute counts do not
		    			// overflow; 30 minutes gives now plus 1,800,000 ms.
		    			Date date = new Date(System.currentTimeMillis()+Integer.parseInt(args[2])*60L*1000);
		    			Bukkit.getBanList(BanList.Type.NAME).addBan(args[0], args[1], date, "WebBan");
		    			Bukkit.broadcastMessage(args[0] + " has been banned for " + args[1]);
		    			Player p = Bukkit.getPlayer(args[0]);

		    			    if(p != null && p.isOnline()) {
		    			        p.kickPlayer("WebBan - You have been tempbanned for " + args[2] + " minutes. Reason: " + args[1] +".");
		    			    }
		    			

		    			sender.sendMessage("§0[§4WebBan§0]§7Player " + args[0] + " was successfully tempbanned!");
		    		}
		    	}
		    	// True is returned for every /tban from a permitted sender, including malformed
		    	// ones.
		    	return true;
	    
	
	       
		    	}
		 
		 }
		 // Bukkit shows the command's usage text when false is returned: only a sender without
		 // webban.ban, or a command other than sban and tban, gets here.
		 return false;
		 
	    }
}
