/*
 * Stand-in for the client of the eASEE.cdm/vCDM web service that the A2L loader (001) fetches A2L
 * files, dataset contents and version attributes from. It serves them from a local folder named
 * by the system property calcomp.easee.dir and contacts no server.
 */
package com.bosch.easee.eASEEcdm_Service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.vector.easee.application.cdmservice.ObjInfoEntryType;
import com.vector.easee.application.cdmservice.WSAttrMapList;

/**
 * Object versions of vCDM, served from the folder {@link #DIR_PROPERTY}. A version with number N
 * exists when the folder holds the file N.properties:
 *
 * <pre>
 * name=TINY.A2L                  object name
 * file=tiny.a2l                  content of the version: file in the folder (optional)
 * content.A2L=20400642,20400643  a dataset: its versions of class A2L (optional)
 * attr.ORIGINAL\ DATE=2024-01-31 version attributes (attr.NAME=value)
 * sys.VERSIONCOMMENT=first load  system attributes (sys.NAME=value)
 * </pre>
 */
public class EASEEService {

	/** System property naming the folder with the object versions */
	public static final String DIR_PROPERTY = "calcomp.easee.dir";

	private static final String VERSION_ATTRIBUTE = "attr.";
	private static final String SYSTEM_ATTRIBUTE = "sys.";

	private final ILoggerAdapter logger;

	/**
	 * @param logger logger for the messages of the service
	 */
	public EASEEService(ILoggerAdapter logger) {
		this.logger = logger;
	}

	/**
	 * Signs in to the server (1 production, 2 quality). The stand-in accepts every user.
	 */
	public void init(String user, String password, String domain, int server) {
		this.logger.debug("vCDM stand-in: user " + user + " (" + domain + ") signed in to server " + server);
	}

	/**
	 * @param versionNo number of an object version (e.g. a dataset or an A2L file)
	 * @return name and number of the version, null when it does not exist
	 */
	public ObjInfoEntryType getVersion(String versionNo) {
		final Properties version = readVersion(versionNo);
		if (version == null) {
			return null;
		}
		return new ObjInfoEntryType(version.getProperty("name", versionNo), versionNo);
	}

	/**
	 * @param className vCDM class of the objects, e.g. "A2L"
	 * @param dstId version number of the dataset
	 * @return the versions of that class in the dataset (empty when there are none)
	 */
	public List<ObjInfoEntryType> getContent(String className, String dstId) {
		final List<ObjInfoEntryType> content = new ArrayList<ObjInfoEntryType>();
		final Properties dataset = readVersion(dstId);
		if (dataset == null) {
			return content;
		}
		for (final String versionNo : dataset.getProperty("content." + className, "").split(",")) {
			final ObjInfoEntryType version = versionNo.isBlank() ? null : getVersion(versionNo.trim());
			if (version != null) {
				content.add(version);
			}
		}
		return content;
	}

	/**
	 * Copies the content of a version into a file.
	 *
	 * @param version the version
	 * @param targetFile path of the file to write
	 * @throws EASEEServiceException when the version has no content or it cannot be copied
	 */
	public void getEaseeFile(ObjInfoEntryType version, String targetFile) throws EASEEServiceException {
		final Properties stored = version == null ? null : readVersion(version.getVersionNo());
		if (stored == null || stored.getProperty("file") == null) {
			throw new EASEEServiceException("vCDM stand-in: no file stored for version "
					+ (version == null ? null : version.getVersionNo()));
		}
		try {
			Files.copy(new File(directory(), stored.getProperty("file")).toPath(), new File(targetFile).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new EASEEServiceException("vCDM stand-in: file of version " + version.getVersionNo()
					+ " cannot be copied to " + targetFile, e);
		}
	}

	/**
	 * @return the version attributes (e.g. "ORIGINAL DATE", "ORIGINAL FILE", "PST"), empty when the
	 *         version does not exist
	 */
	public WSAttrMapList getVersionAttributes(String versionNo) {
		return attributes(versionNo, VERSION_ATTRIBUTE);
	}

	/**
	 * @return the system attributes (e.g. "VERSIONCOMMENT"), empty when the version does not exist
	 */
	public WSAttrMapList getSystemAttributes(String versionNo) {
		return attributes(versionNo, SYSTEM_ATTRIBUTE);
	}

	private WSAttrMapList attributes(String versionNo, String prefix) {
		final WSAttrMapList attributes = new WSAttrMapList();
		final Properties version = readVersion(versionNo);
		if (version != null) {
			for (final String key : version.stringPropertyNames()) {
				if (key.startsWith(prefix)) {
					final List<Object> values = new ArrayList<Object>();
					values.add(version.getProperty(key));
					attributes.put(key.substring(prefix.length()), values);
				}
			}
		}
		return attributes;
	}

	private File directory() {
		final String dir = System.getProperty(DIR_PROPERTY);
		return dir == null ? null : new File(dir);
	}

	/**
	 * @return the description of the version, null when it does not exist or cannot be read
	 */
	private Properties readVersion(String versionNo) {
		final File dir = directory();
		if (dir == null) {
			this.logger.error("vCDM stand-in: system property " + DIR_PROPERTY + " is not set");
			return null;
		}
		final File file = new File(dir, versionNo + ".properties");
		if (!file.isFile()) {
			return null;
		}
		final Properties version = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			version.load(in);
		} catch (IOException e) {
			this.logger.error("vCDM stand-in: " + file + " cannot be read: " + e.getMessage());
			return null;
		}
		return version;
	}
}
