/*
 * Turns command-line arguments into settings for the analyzer using commons-cli: `-u` with `-p`
 * selects database mode and fills the `DatabaseConnectionInfo` singleton, while `-a` with `-h`
 * selects file mode with A2L and HEX paths on `CalDataAnalyzerUtil`. Label names from `-i` and
 * from a `.lab` file given by `-l` are merged into `labelList`. That list is stored in
 * `DataHolder`, and its first entry names the output report. The `-i` labels are gathered before
 * the lab file is read, so lab-file duplicates of them are dropped. Any rejection is logged and
 * surfaces as a `CommandLineException`.
 */
package com.bosch.calcomp.caldataanalyzer.util;

import com.bosch.calcomp.adapter.logger.util.LoggerUtil;
import com.bosch.calcomp.caldataanalyzer.dao.sql.DatabaseConnectionInfo;
import com.bosch.calcomp.caldataanalyzer.exception.CommandLineException;
import com.bosch.calcomp.caldataanalyzer.model.DataHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

/**
 * This class is to validate the input parameters from command line
 * 
 *
 */
public class CmdArgumentValidator {

	/**
	 * Shared by the `-i` parsing and `readLabFile`; whichever runs first creates it, and lab-file
	 * labels are appended after the `-i` ones.
	 */
	private List<String> labelList;
	
	private final String labfileExtension = ".lab";

	/* CMD related arguments */

	private final String username = "u";

	private final String password = "p";

	private final String database = "d";
	
	/**
	 * Besides defining the option, this letter is matched literally as "-i" when scanning the raw
	 * args for label values.
	 */
	private final String labelNames = "i";

	private final String labFilePath = "l";
	
	private final String a2lFilePath = "a";
	
	private final String hexFilePath = "h";
	
	

	private final DataHolder dataHolder;
	
	private final CalDataAnalyzerUtil calDataAnalyzerUtil;
	
	public CmdArgumentValidator(DataHolder dataHolder, CalDataAnalyzerUtil calDataAnalyzerUtil) {
		this.dataHolder = dataHolder;
		this.calDataAnalyzerUtil = calDataAnalyzerUtil;
	}
	
	/**
	 * @param args
	 * @throws CommandLineException
	 * @throws IOException
	 */
	public void validateCommandlineParameters(String[] args) 
			throws CommandLineException, IOException {

		CommandLineParser parser = new PosixParser();

		try {
			CommandLine cmd = parser.parse(createCommandLineOptions(), args);
			// Parsing an empty array succeeds, so the length test is what rejects a run with no
			// arguments at all.
			if (args.length <= 0 || !this.isValidArguments(cmd, args)) {
				LoggerUtil.getLogger().error("Invalid Input arguments ");
				this.displayUsage();
				throw new CommandLineException("Invalid Input arguments ");
			}
		} catch (ParseException e) {
			LoggerUtil.getLogger().error(
					"Invalid Input arguments - " + e.getMessage());
			this.displayUsage();
			throw new CommandLineException("Invalid Input arguments - "
					+ e.getMessage());
		}
	}

	/**
	 * Display the usage
	 */
	private void displayUsage() {
		System.out.println("Usage:");
		System.out.println("CalDataAnalyzer -" + username
				+ " <UserName> -" + password + " <"
				+ "Password> [-" + database
				+ " <Database>] [-" + labFilePath + " <"
				+ "Lab_file> | -" + labelNames + " <"
				+ "LabelName1 labelName2 LabelName3>]");
		System.out.println("Parameter for analyis with database");
		System.out.println("-u <UserName>               UserName to be entered ");
		System.out.println("-p <Password>               Password to be entered ");
		System.out.println("-d <Database>               Database(optional) to be connected " );
		System.out.println("");
		System.out.println("Parameter for analyis without database");
		System.out.println("-a <A2L_file>               A2L file if analysis is done for a single dataset");
		System.out.println("-h <HEX_file>               HEX file if analysis is done for a single dataset");
		System.out.println("");
		System.out.println("Additional arguments for both modes:");
		System.out.println("-i <LabelNames>             label names(optional) entered");
		System.out.println("-l <Lab_file>               Lab File (.lab) (optional) contains list of the labels");
		System.out.println("\t\t\t\t\tPlease note that the folder or file name with white spaces must be enclosed within double quotes");
	}

	/**
	 * Create the command line option to be accepted
	 * 
	 * @return Options
	 */
	public Options createCommandLineOptions() {
		Options options = new Options();
		options.addOption(username, true, " # = UserName");
		options.addOption(password, true, " # = Password");
		options.addOption(labFilePath, true, " # = Lab_file");
		options.addOption(labelNames, true, " # = LabelNames");
		options.addOption(database, true, " # = Database");
		options.addOption(a2lFilePath, true, " # = A2L File");
		options.addOption(hexFilePath, true, " # = HEX File");
		return options;
	}

	/**
	 * Validate the Input arguments
	 * 
	 * @param cmd
	 * @return
	 * @throws CommandLineException
	 * @throws IOException 
	 */
	private boolean isValidArguments(CommandLine cmd, String[] args) 
			throws CommandLineException, IOException {

		// If both credential and A2L/HEX options are given, this branch wins and the run is in
		// database mode.
		if (cmd.hasOption(username) && cmd.hasOption(password)) {
			
			DatabaseConnectionInfo.getInstance().setUserName(cmd.getOptionValue(username));
			LoggerUtil.getLogger().info(" Username : " + cmd.getOptionValue(username));
			
			DatabaseConnectionInfo.getInstance().setPassword(cmd.getOptionValue(password));
			if (cmd.hasOption(database)) {
				DatabaseConnectionInfo.getInstance().setDataBase(cmd.getOptionValue(database));
				LoggerUtil.getLogger().info(" Database : " + cmd.getOptionValue(database));
			}
			this.calDataAnalyzerUtil.setDatabaseMode(true);
		}
		else if (cmd.hasOption(a2lFilePath) && cmd.hasOption(hexFilePath)) {
			
			this.calDataAnalyzerUtil.setA2LFilePath(cmd.getOptionValue(a2lFilePath));
			LoggerUtil.getLogger().info(" A2L File : " + cmd.getOptionValue(a2lFilePath));
			
			this.calDataAnalyzerUtil.setHEXFilePath(cmd.getOptionValue(hexFilePath));
			LoggerUtil.getLogger().info(" HEX File : " + cmd.getOptionValue(hexFilePath));

			this.calDataAnalyzerUtil.setDatabaseMode(false);
		}
		else {
			// Returning false makes the caller print usage and throw.
			LoggerUtil.getLogger().error(
					"Username or the Password is missing in the input arguments!");
			LoggerUtil.getLogger().error(
					"OR A2L and HEX file name Password is missing in the input arguments!");
			return false;
		}
		
		// Set even when `-l` is absent, in which case commons-cli returns null here.
		this.calDataAnalyzerUtil.setLabFilePath(cmd.getOptionValue(labFilePath));
		
		if (cmd.hasOption(labelNames)) {
			boolean labelValue = false;
			if (this.labelList == null) {
				this.labelList = new ArrayList<String>();
			}
			// Raw args are rescanned because `-i` takes several space-separated values, while the
			// parser keeps one. Every token after "-i" (matched case-insensitively) is a label
			// until the next token starting with "-". For example, "-u x -p y -i A B -l f.lab"
			// yields A and B.
			for(int i=0;i <args.length;i++){
				if (args[i].startsWith("-")){
					labelValue = false;
				}
				if (args[i].equalsIgnoreCase("-"+labelNames)){
					labelValue=true;
				}else if(labelValue){
					
					// A single badly patterned label rejects the whole command line.
					if(!this.calDataAnalyzerUtil.labelmatch(args[i])){
						LoggerUtil.getLogger().error("Invalid label name pattern for the label "+args[i]);
						return false;
					}
					
					if(!this.labelList.contains(args[i].trim())){
						this.labelList.add(args[i]);
					}
				}
			}
			// If a lab file is also read, this name is set again there. The first entry stays the
			// first `-i` label, because lab labels are appended after it.
			this.calDataAnalyzerUtil.setOutputReportFileName(this.labelList.get(0));
			this.dataHolder.setAttribute(DataHolder.getLabel_List_For_Analysis(),
					this.labelList);
		}

		if (cmd.hasOption(labFilePath)) {
			
			// check whether lab file
			if (!cmd.getOptionValue(labFilePath).toLowerCase().endsWith(labfileExtension)) {
				LoggerUtil.getLogger().error(
						"Invalid Lab file "
								+ cmd.getOptionValue(labFilePath));
				return false;
			}
			
			// validate the lab file
			File labFile = new File(cmd.getOptionValue(labFilePath).trim());
			
			if (!labFile.exists() || !labFile.isFile()) {
				LoggerUtil.getLogger().error("LAB file is invalid  "+ labFile);
				return false;
			}
			
			// `CommandLineException` thrown from here is not a `ParseException`, so it reaches the
			// caller without the usage text being printed.
			this.readLabFile(labFile);
			
			LoggerUtil.getLogger().info(" Label file path is " + cmd.getOptionValue(labFilePath));
		}
		return true;
	}

	/**
	 * @param labfile
	 * @throws CommandLineException
	 * @throws IOException
	 */
	public void readLabFile(File labfile) throws CommandLineException, IOException {
		// Duplicates are dropped, within this file and against labels that came from "-i".
		List<String> labellist = new ArrayList<String>();
		// Created here if no `-i` labels were given.
		if (this.labelList == null) {
			this.labelList = new ArrayList<String>();
		}
		BufferedReader labIn = null;

		File labFile = labfile;
		if (labFile.isFile()){
		try {
			labIn = new BufferedReader(new FileReader(labFile));

			String line = null;
			// Lines before any section header count as labels.
			boolean startflag = true;
			// True only inside a "[LABEL]" section.
			boolean labelflag = false;

			while ((line = labIn.readLine()) != null) {
				line = line.trim();
				if(line.length()>0){
					
					// The header test ignores case after trimming. Example: "A", "[LABEL]", "B",
					// "[OTHER]", "C" gives A and B; C is skipped because another section switched
					// both flags off.
					if(line.equalsIgnoreCase("[LABEL]")){
						startflag=false;
						labelflag=true;
						continue;
					}
					else if(line.charAt(0) == '['){
						startflag=false;
						labelflag=false;
						continue;
					}
					else{
						if(startflag){
							// In the headerless part an invalid label aborts the read, the same as
							// inside a "[LABEL]" section.
							if(!this.calDataAnalyzerUtil.labelmatch(line)){
								LoggerUtil.getLogger().error("Invalid name pattern :  "+ line);
								throw  new CommandLineException("Invalid name pattern :  "+ line);
							}
							if(!labellist.contains(line))
							{
							labellist.add(line);
							}
						}
						
						if(labelflag){							
							if(this.calDataAnalyzerUtil.labelmatch(line)){
								if(!labellist.contains(line))
								{
								labellist.add(line);
								}
							}
							else{
								LoggerUtil.getLogger().error("Invalid name pattern :  "+ line);
								throw  new CommandLineException("Invalid name pattern :  "+ line);
							}
						}			
						
					}
				}
			}
			// An empty lab file only warns; the read fails just when the `-i` labels are also
			// absent.
			if(labellist.size()==0){
				LoggerUtil.getLogger().warn("Labels are not present in the LAB file.");
			}
			
			// Removing the labels already taken from `-i` keeps each name once and preserves the
			// `-i` order at the front.
			labellist.removeAll(this.labelList);
			this.labelList.addAll(labellist);
			
			if (this.labelList.size()==0) {
				LoggerUtil.getLogger().error("No labels for analysis!");
				throw new CommandLineException("No labels for analysis!");	
			}

		} catch (IOException e) {
			// Read errors are rethrown as `CommandLineException`, so callers see one exception
			// type for bad input.
			LoggerUtil.getLogger().error("IOException when reading LAB file! "+e.getLocalizedMessage());
			throw new CommandLineException("IOException when reading LAB file! "+e.getLocalizedMessage());
		} finally {
			// The reader is closed on every path; `close` itself can still throw `IOException` to
			// the caller.
			if (labIn != null) {
				labIn.close();
				labIn = null;
			}
		}
	}
		// This runs whether or not the path named a regular file, and it republishes the merged
		// list and report name.
		this.calDataAnalyzerUtil.setOutputReportFileName(this.labelList.get(0));
		this.dataHolder.setAttribute(DataHolder.getLabel_List_For_Analysis(),
				this.labelList);
 }
}
