/*
 * Static JDBC helpers that a client app calls to read catalog listings, count usage events, manage
 * user and device accounts, pair two devices through a per-pair table, and fetch an APK stored as
 * a blob. Each method loads the driver, opens its own connection through DriverManager, runs one
 * or more statements in sequence and closes everything before returning, so no connection or
 * statement is shared between calls. Most results are flattened into delimited strings or short
 * status codes that the caller must split or compare. Exceptions thrown while statements execute
 * are caught and dropped, so a failed step shows up as a default value (null, an unchanged count
 * or a particular code). Failures in driver loading, connecting or preparing a statement propagate
 * to the caller.
 */
package unnamed;

import com.example.yikongbaodian.RootActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RemoteDatabase {

	/**
	 * Driver class and connection settings used by most methods here; changePassword,
	 * queryFileList, searchFiles, queryIdsAndPrices and the Sdk branch of registerDevice connect
	 * with RootActivity's settings instead, and loginUser takes its URL and credentials from the
	 * caller.
	 */
	public static String driver = "com.mysql.jdbc.Driver";
	public static String url = "jdbc:mysql://db-host.example:3306/app_db";

	public static String user = "DB_USER";

	public static String password = "DB_PASSWORD";

	/**
	 * Table names cannot be bind parameters, so every statement that puts a caller-supplied table
	 * name into SQL text goes through this. It wraps the name in backticks and doubles any
	 * backtick inside, so MySQL reads the whole value as a single identifier; for example a`b
	 * becomes `a``b`.
	 */
	private static String quoteIdentifier(String name) {
		return "`" + name.replace("`", "``") + "`";
	}

	/**
	 * Returns one record per changshang row, each introduced by "#" with its six fields joined by
	 * "!", in result-set order. Returns null when the table is empty or the query fails.
	 */
	public static String queryVendors() throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);

		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		String sql = null;
		String result = null;

		try {
			sql = "select name,tupian,url,minipro,row,columnn from changshang";
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				result = result + "#" + rs.getString("name") + "!" + rs.getString("tupian") + "!" + rs.getString("url") + "!"
						+ rs.getString("minipro") + "!" + rs.getString("row") + "!" + rs.getString("columnn");

			}

		} catch (Exception e) {
		}
		// rs stays null if executeQuery threw, so the check keeps the close from failing in that
		// case.
		if (rs != null) rs.close();
		stmt.close();
		conn.close();
		return result;

	}

	/**
	 * Same "#" record and "!" field layout as queryVendors, with nine fields per software row.
	 * download is read with getInt, so a SQL NULL there becomes 0, while a NULL in a getString
	 * column appears as the text null.
	 */
	public static String querySoftware() throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);

		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		String sql = null;
		String result = null;

		try {
			sql = "select name,tupian,jieshao,filename,version,row,columnn,price,download from software";
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				result = result + "#" + rs.getString("name") + "!" + rs.getString("tupian") + "!" + rs.getString("jieshao")
						+ "!" + rs.getString("filename") + "!" + rs.getString("version") + "!" + rs.getString("row")
						+ "!" + rs.getString("columnn") + "!" + rs.getString("price") + "!"
						+ String.valueOf(rs.getInt("download"));

			}

		} catch (Exception e) {
		}
		if (rs != null) rs.close();
		stmt.close();
		conn.close();
		return result;

	}

	/**
	 * Same layout as querySoftware with ten fields per wendang row, adding shiyi and dongtu after
	 * tupian; download again comes from getInt, so NULL reads as 0.
	 */
	public static String queryDocuments() throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);

		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		String sql = null;
		String result = null;

		try {
			sql = "select name,tupian,shiyi,dongtu,filename,version,row,columnn,price,download from wendang";
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				result = result + "#" + rs.getString("name") + "!" + rs.getString("tupian") + "!" + rs.getString("shiyi") + "!"
						+ rs.getString("dongtu") + "!" + rs.getString("filename") + "!" + rs.getString("version") + "!"
						+ rs.getString("row") + "!" + rs.getString("columnn") + "!" + rs.getString("price") + "!"
						+ String.valueOf(rs.getInt("download"));

			}

		} catch (Exception e) {
		}
		if (rs != null) rs.close();
		stmt.close();
		conn.close();
		return result;

	}

	/**
	 * Adds one to jieshares on every yikong row whose android_id equals androidId. A device with
	 * no row leaves the table unchanged and raises no error, because an update that matches
	 * nothing affects zero rows.
	 */
	public static void incrementShareCount(String androidId, String hardwareId, String deviceUuid) throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		String sql = "update yikong set jieshares=jieshares+1 where android_id=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, androidId);
		try {
			stmt.executeUpdate();
		} catch (Exception e) {
		}
		stmt.close();
		conn.close();

	}

	/**
	 * Same pattern as incrementShareCount, applied to the jieliutimes column.
	 */
	public static void incrementFlowCount(String androidId, String hardwareId, String deviceUuid) throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		String sql = "update yikong set jieliutimes=jieliutimes+1 where android_id=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, androidId);
		try {
			stmt.executeUpdate();
		} catch (Exception e) {
		}
		stmt.close();
		conn.close();

	}

	/**
	 * Same pattern as incrementShareCount, applied to the opentimes column.
	 */
	public static void incrementOpenCount(String androidId, String hardwareId, String deviceUuid) throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		String sql = "update yikong set opentimes=opentimes+1 where android_id=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, androidId);
		try {
			stmt.executeUpdate();
		} catch (Exception e) {
		}
		stmt.close();
		conn.close();

	}

	/**
	 * Same pattern as incrementShareCount, applied to the singletimes column.
	 */
	public static void incrementSingleCount(String androidId, String hardwareId, String deviceUuid) throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		String sql = "update yikong set singletimes=singletimes+1 where android_id=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, androidId);
		try {
			stmt.executeUpdate();
		} catch (Exception e) {
		}
		stmt.close();
		conn.close();

	}

	/**
	 * Same pattern as incrementShareCount, applied to the watertimes column.
	 */
	public static void incrementWaterCount(String androidId, String hardwareId, String deviceUuid) throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		String sql = "update yikong set watertimes=watertimes+1 where android_id=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, androidId);
		try {
			stmt.executeUpdate();
		} catch (Exception e) {
		}
		stmt.close();
		conn.close();

	}

	/**
	 * multiUser selects the table: yikongusers when true, yikong when false. It returns "N" unless
	 * the old credentials match exactly one row; in that case it writes the new password and then
	 * counts the rows matching the new credentials, returning "Y" for exactly one and "S"
	 * otherwise. For example, if the update changes nothing, the recount finds 0 rows and the
	 * result is "S".
	 */
	public static String changePassword(String userName, String oldPassword, String newPassword, Boolean multiUser) throws ClassNotFoundException, SQLException {

		Class.forName(RootActivity.DRIVER);
		Connection conn = DriverManager.getConnection(RootActivity.DB_URL, RootActivity.DB_USER, RootActivity.DB_PASSWORD);
		String sql = null;
		if (multiUser) {
			sql = "select count(1) as sl from yikongusers where user=? and password=?";
		} else {
			sql = "select count(1) as sl from yikong where user=? and password=?";
		}

		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, userName);
		stmt.setString(2, oldPassword);
		ResultSet rs = null;
		int PwdNum = 0;

		try {
			rs = stmt.executeQuery();
			while (rs.next()) {
				PwdNum = rs.getInt("sl");

			}
		} catch (Exception e) {
		}
		// A count of 2 or more is handled like a count of 0, so duplicate user and password rows
		// are never updated.
		if (PwdNum == 1) {

			if (multiUser) {
				sql = "update yikongusers set password=? where user=?";
			} else {
				sql = "update yikong set password=? where user=?";
			}

			try {
				// The earlier statement is closed before the variable is pointed at a new one, so
				// each prepared statement is released exactly once.
				stmt.close();
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, newPassword);
				stmt.setString(2, userName);
				stmt.executeUpdate();
			} catch (Exception e) {
			}
			if (multiUser) {
				sql = "select count(1) as sl from yikongusers where user=? and password=?";
			} else {
				sql = "select count(1) as sl from yikong where user=? and password=?";
			}

			try {
				stmt.close();
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, userName);
				stmt.setString(2, newPassword);
				rs = stmt.executeQuery();
				while (rs.next()) {
					PwdNum = rs.getInt("sl");

				}
			} catch (Exception e) {
			}
			stmt.close();
			conn.close();
			if (PwdNum == 1) {
				return "Y";
			} else {
				return "S";
			}

		}

		else {
			stmt.close();
			conn.close();
			return "N";
		}

	}

	// Status codes: 001000 table created, 001001 table already exists, 002000 second device bound,
	// 002001 bound to another device, 002002 wrong password, 002003 no such table
	public static String bindDeviceToTable(Boolean bangPai, String tableName, String newTableNamePassword, String androidId) throws ClassNotFoundException, SQLException {
		String statusId = "";
		Class.forName(driver);

		Connection conn = DriverManager.getConnection(url, user, password);

		// information_schema.TABLES is searched by name alone, across all schemas the account can
		// see. If this lookup fails, tableNameHasAlready stays "", which is not "0", so both
		// branches below treat the table as existing.
		String sql = "select count(*) as num from information_schema.TABLES where TABLE_NAME = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, tableName);
		ResultSet rs = null;
		String tableNameHasAlready = "";
		try {
			rs = stmt.executeQuery();
			while (rs.next()) {
				tableNameHasAlready = String.valueOf(rs.getInt("num"));
			}
		} catch (Exception e) {
		}
		// bangPai true takes the create path and false the join path; the codes in the comment
		// above are the only values set.
		if (bangPai) {
			if (tableNameHasAlready.equals("0")) {
				// Each pairing table holds one row keyed by password, with a slot of android_id,
				// longitude, latitude, allow flag and time for device 1 and the same for device 2.
				sql = "create table " + quoteIdentifier(tableName)
						+ "(password char(20),android_id1 char(50) null,longitude1 double null,latitude1 double null,allow1 tinyint(1) null,time1 datetime null,android_id2 char(50) null,longitude2 double null,latitude2 double null,allow2 tinyint(1) null,time2 datetime null,"
						+ "createtime datetime,primary key(password))";
				try {
					stmt = conn.prepareStatement(sql);
					stmt.executeUpdate();

				} catch (Exception e) {
				}
				// The creating device takes slot 1; slot 2 stays NULL until another device joins.
				sql = "insert into " + quoteIdentifier(tableName) + "(password,android_id1,createtime) values(?,?,now())";
				try {
					stmt = conn.prepareStatement(sql);
					stmt.setString(1, newTableNamePassword);
					stmt.setString(2, androidId);
					stmt.executeUpdate();
				} catch (Exception e) {
				}
				statusId = "001000";
			} else {
				statusId = "001001";
			}
		} else {
			if (tableNameHasAlready.equals("0")) {
				statusId = "002003";
			} else {
				sql = "select android_id2 from " + quoteIdentifier(tableName);
				try {
					stmt = conn.prepareStatement(sql);
					rs = stmt.executeQuery();
					while (rs.next()) {
						// String.valueOf turns a NULL android_id2 into the text "null", so an
						// empty slot passes. The same device joining again also passes; only a
						// different device already in slot 2 gives 002001.
						if (!String.valueOf(rs.getString("android_id2")).equals("null")
								&& !String.valueOf(rs.getString("android_id2")).equals(androidId)) {
							statusId = "002001";
						}
					}
				} catch (Exception e) {
				}
				if (!statusId.equals("002001")) {
					sql = "select password from " + quoteIdentifier(tableName);
					try {
						stmt = conn.prepareStatement(sql);
						rs = stmt.executeQuery();
						while (rs.next()) {
							// Any row whose password differs from the supplied one yields 002002,
							// so the join needs the password chosen at creation.
							if (!String.valueOf(rs.getString("password")).equals(newTableNamePassword)) {
								statusId = "002002";
							}
						}
					} catch (Exception e) {
					}
					if (!statusId.equals("002002")) {
						// There is no WHERE clause, so every row in the table gets this device in
						// slot 2.
						sql = "update " + quoteIdentifier(tableName) + " set android_id2=?";
						try {
							stmt = conn.prepareStatement(sql);
							stmt.setString(1, androidId);
							stmt.executeUpdate();
						} catch (Exception e) {
						}
						statusId = "002000";
					}
				}

			}

		}
		rs.close();
		stmt.close();
		conn.close();
		return statusId;

	}

	/**
	 * The download counter on every newsoft row is raised first, whether or not the copy below
	 * succeeds.
	 */
	public static boolean downloadLatestApk() throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);

		Statement stmt = conn.createStatement();
		String sql = null;

		InputStream is;
		try {
			sql = "UPDATE `newsoft` set download=download+1";
			stmt.executeUpdate(sql);

		} catch (Exception e) {
		}
		String savePath = "/data/data/com.example.yikongbaodian/files/yikong.apk";
		File f = new File(savePath);
		// An old copy is removed first so that the existence check at the end reflects only this
		// download.
		if (f.exists()) {
			f.delete();
		}

		try {
			sql = "select content as con from newsoft";
			ResultSet rs = stmt.executeQuery(sql);
			// Each row's blob is streamed in 10240-byte chunks to the same path. FileOutputStream
			// truncates on open, so with several rows the last one wins. With no rows no file is
			// written and the method returns false.
			while (rs.next()) {

				Blob myBlob = rs.getBlob("con");
				is = myBlob.getBinaryStream();

				try (FileOutputStream fos = new FileOutputStream(savePath)) {
					int bytesRead = 0;
					byte[] buffer = new byte[10240];
					while ((bytesRead = is.read(buffer)) > 0) {
						fos.write(buffer, 0, bytesRead);
					}
					fos.flush();
				} finally {
					is.close();
				}

			}

		} catch (Exception e) {
			// Any failure while reading or copying removes the partial file, which makes the
			// method return false.
			f.delete();
		}
		stmt.close();
		conn.close();
		if (f.exists()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Drops the named table. A missing table or any other SQL error is dropped silently, so the
	 * caller cannot tell whether the drop took place.
	 */
	public static void dropTable(String tableNameToDrop) throws ClassNotFoundException, SQLException {
		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		Statement stmt = conn.createStatement();
		String sql = "drop table " + quoteIdentifier(tableNameToDrop);
		try {
			stmt.executeUpdate(sql);
		} catch (Exception e) {
		}
		stmt.close();
		conn.close();

	}

	/**
	 * device1 picks which slot this device writes: slot 1 when true, slot 2 when false. It then
	 * reads the other slot. The result is null if the existence lookup failed and "0" if the table
	 * is missing. Otherwise the other device's longitude-latitude-allow values are joined by "-",
	 * for example "116.4-39.9-true". If that final read fails, the result is the table count
	 * instead.
	 */
	public static String updateLocation(String tableName, Boolean device1, Double longi, Double lati, Boolean allow)
			throws ClassNotFoundException, SQLException {

		Class.forName(driver);

		Connection conn = DriverManager.getConnection(url, user, password);

		String sql = "select count(*) as num from information_schema.TABLES where TABLE_NAME = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, tableName);
		String tableNameHasAlready = null;
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			while (rs.next()) {
				tableNameHasAlready = String.valueOf(rs.getInt("num"));
			}
		} catch (Exception e) {
		}
		if (tableNameHasAlready != null && !tableNameHasAlready.equals("0")) {
			if (device1) {
				// The values are joined into the SQL text. Double prints in decimal form, Boolean
				// prints true or false (which MySQL stores as 1 or 0 in tinyint), and a null
				// argument prints null, which stores SQL NULL. No WHERE clause is used, so every
				// row in the table is updated.
				sql = "update " + quoteIdentifier(tableName) + " set longitude1=" + longi + ",latitude1=" + lati + ",allow1=" + allow
						+ ",time1=now()";
				try {
					stmt = conn.prepareStatement(sql);
					stmt.executeUpdate();
				} catch (Exception e) {
				}
				sql = "select longitude2,latitude2,allow2 from " + quoteIdentifier(tableName);
				try {
					stmt = conn.prepareStatement(sql);
					rs = stmt.executeQuery();
					while (rs.next()) {
						// An empty slot reads back as 0.0 and false, because getDouble and
						// getBoolean return those for SQL NULL.
						tableNameHasAlready = String.valueOf(rs.getDouble("longitude2")) + "-"
								+ String.valueOf(rs.getDouble("latitude2")) + "-"
								+ String.valueOf(rs.getBoolean("allow2"));
					}
				} catch (Exception e) {
				}
			} else {
				sql = "update " + quoteIdentifier(tableName) + " set longitude2=" + longi + ",latitude2=" + lati + ",allow2=" + allow
						+ ",time2=now()";
				try {
					stmt = conn.prepareStatement(sql);
					stmt.executeUpdate();
				} catch (Exception e) {
				}

				sql = "select longitude1,latitude1,allow1 from " + quoteIdentifier(tableName);
				try {
					stmt = conn.prepareStatement(sql);
					rs = stmt.executeQuery();
					while (rs.next()) {
						tableNameHasAlready = String.valueOf(rs.getDouble("longitude1")) + "-"
								+ String.valueOf(rs.getDouble("latitude1")) + "-"
								+ String.valueOf(rs.getBoolean("allow1"));
					}
				} catch (Exception e) {
				}
			}

		}
		if (rs != null) rs.close();
		stmt.close();
		conn.close();

		return tableNameHasAlready;

	}

	/**
	 * Stores one feedback row stamped with the server time. The second argument goes into the
	 * username column and the third into serial, matching the bind order below.
	 */
	public static void insertFeedback(String androidId, String hardwareId, String deviceUuid, String feedback)
			throws ClassNotFoundException, SQLException {

		Class.forName(driver);

		Connection conn = DriverManager.getConnection(url, user, password);

		String sql = "insert into jianyi(android_id,username,serial,jianyi,time) values(?,?,?,?,now())";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, androidId);
		stmt.setString(2, hardwareId);
		stmt.setString(3, deviceUuid);
		stmt.setString(4, feedback);
		try {
			stmt.executeUpdate();
		} catch (Exception e) {
		}

		stmt.close();

		conn.close();

	}

	/**
	 * Counts yikong rows holding userName. If there are none, the name and password are written
	 * onto this device's row and "Y" is returned. If there is exactly one, the result depends on
	 * which user this device holds: "X" if it holds none or another user, "S" if the password
	 * matches, "T" after the stored password is replaced. If there are more, the result is "Z".
	 */
	public static String checkLogin(String userName, String userPwd, String androidId)
			throws ClassNotFoundException, SQLException {
		String boundUser = "";
		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);

		String sql = "select count(1) as sl from yikong where user=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, userName);
		ResultSet rs = null;
		int Num = 0;
		try {
			rs = stmt.executeQuery();
			while (rs.next()) {
				Num = rs.getInt("sl");

			}
		} catch (Exception e) {
		}
		if (Num == 0) {
			// Returns "Y" even when no row has this android_id and the update therefore changes
			// nothing.
			sql = "update yikong set user=?,password=? where android_id=?";
			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, userName);
				stmt.setString(2, userPwd);
				stmt.setString(3, androidId);
				stmt.executeUpdate();
			} catch (Exception e) {
			}
			rs.close();
			stmt.close();
			conn.close();
			return "Y";
		}

		else if (Num == 1) {
			sql = "select user,password from yikong where android_id=?";
			String pwd = "";
			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, androidId);
				rs = stmt.executeQuery();
				while (rs.next()) {
					boundUser = rs.getString("user");
					pwd = rs.getString("password");

				}
			} catch (Exception e) {
			}

			// boundUser stays "" when the device has no row, so that case skips this null test and
			// reaches the final else, which also returns "X". A NULL user column, as left by
			// unbindDevice, gives null here.
			if (boundUser == null) {
				rs.close();
				stmt.close();
				conn.close();
				return "X";
			} else if (boundUser.equals(userName)) {
				if (pwd.equals(userPwd)) {
					rs.close();
					stmt.close();
					conn.close();
					return "S";
				} else {
					// The supplied password replaces the stored one for the same user on this
					// device, so "T" means the password was overwritten rather than rejected.
					sql = "update yikong set password=? where android_id=?";
					try {
						stmt = conn.prepareStatement(sql);
						stmt.setString(1, userPwd);
						stmt.setString(2, androidId);
						stmt.executeUpdate();
					} catch (Exception e) {
					}
					rs.close();
					stmt.close();
					conn.close();
					return "T";
				}

			} else {
				rs.close();
				stmt.close();
				conn.close();
				return "X";
			}

		}

		else {
			rs.close();
			stmt.close();
			conn.close();
			return "Z";
		}

	}

	/**
	 * UrlNotice is the android_id key throughout. For a new device, newTableName, flowTableName
	 * and MsgId fill uuid, serial and version. For a known device, version, siyun (yes or no from
	 * Sdk), laiyuan and lasttime are refreshed. Both cases store RootActivity.channel as laiyuan.
	 */
	public static String registerDevice(String UrlNotice, String newTableName, String flowTableName,
			String MsgId, Boolean Sdk, String userName) throws ClassNotFoundException, SQLException {
		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		String sql = "select count(1) as sl from yikong where android_id=?";

		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, UrlNotice);
		ResultSet rs = null;
		int Num = 0;
		String ip = null;

		try {
			rs = stmt.executeQuery();
			while (rs.next()) {
				Num = rs.getInt("sl");

			}
		} catch (Exception e) {
		}

		if (Num == 0) {

			sql = "insert into yikong(android_id,uuid,serial,version,laiyuan,installtime) values(?,?,?,?,?,now())";

			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, UrlNotice);
				stmt.setString(2, newTableName);
				stmt.setString(3, flowTableName);
				stmt.setString(4, MsgId);
				stmt.setString(5, RootActivity.channel);
				stmt.executeUpdate();
			} catch (Exception e) {
			}

		} else {

			if (Sdk) {
				sql = "update yikong set version=?,siyun='yes',laiyuan=?,lasttime=now() where android_id=?";
			} else {
				sql = "update yikong set version=?,siyun='no',laiyuan=?,lasttime=now() where android_id=?";
			}

			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, MsgId);
				stmt.setString(2, RootActivity.channel);
				stmt.setString(3, UrlNotice);
				stmt.executeUpdate();
			} catch (Exception e) {
			}
		}

		// Builds allowuse-displaynotice-noticecontent-noticecolor for this device. The two flags
		// come from getBoolean, so each is true or false.
		sql = "select allowuse as al,displaynotice as dis,noticecontent as con,noticecolor as col from yikong where android_id=?";
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, UrlNotice);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String showOpen = String.valueOf(rs.getBoolean("dis"));
				ip = String.valueOf(rs.getBoolean("al")) + "-" + showOpen + "-" + rs.getString("con") + "-"
						+ rs.getString("col");

			}
		} catch (Exception e) {
		}
		sql = "select version as ver,versionnum as num from newsoft";
		try {
			stmt = conn.prepareStatement(sql);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// One "-version-versionnum" pair is appended for each newsoft row, so with one row
				// the result has six fields separated by "-".
				ip = ip + "-" + rs.getString("ver") + "-" + rs.getString("num");
			}
		} catch (Exception e) {
		}

		rs.close();
		stmt.close();
		conn.close();

		// The second update runs on a separate connection with RootActivity's settings, after the
		// first connection is already closed. It records the same version on the yikongusers row
		// named by userName.
		if (Sdk) {
			Class.forName(RootActivity.DRIVER);
			Connection conn1 = DriverManager.getConnection(RootActivity.DB_URL, RootActivity.DB_USER, RootActivity.DB_PASSWORD);
			sql = "update yikongusers set version=?,lasttime=now() where user=?";
			PreparedStatement stmt1 = conn1.prepareStatement(sql);
			stmt1.setString(1, MsgId);
			stmt1.setString(2, userName);
			try {
				stmt1.executeUpdate();
			} catch (Exception e) {
			}
			stmt1.close();
			conn1.close();

		}

		return ip;

	}

	/**
	 * Concatenates the file column of the given table in ascending id order, with no delimiter
	 * added between rows. Returns null if the table is empty or the query fails, for example when
	 * the table does not exist.
	 */
	public static String queryFileList(String newTableName) throws ClassNotFoundException, SQLException {
		Class.forName(RootActivity.DRIVER);
		Connection conn = DriverManager.getConnection(RootActivity.DB_URL, RootActivity.DB_USER, RootActivity.DB_PASSWORD);

		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		String sql = null;
		String result = null;
		try {
			sql = "select file from " + quoteIdentifier(newTableName) + " order by id asc";
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				result = result + rs.getString("file");

			}

		} catch (Exception e) {
		}
		if (rs != null) rs.close();
		stmt.close();
		conn.close();
		return result;

	}

	public static String queryFeedbacks() throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);

		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		String sql = null;
		String result = null;

		try {
			// LIMIT 0,56 means offset 0 and count 56, so only the 56 newest entries are returned.
			// Records start with "##" and fields are joined by "@@".
			sql = "select android_id,time,jianyi,reply from jianyi order by time desc limit 0,56";
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				result = result + "##" + rs.getString("android_id") + "@@" + rs.getString("time") + "@@"
						+ rs.getString("jianyi") + "@@" + rs.getString("reply");

			}

		} catch (Exception e) {
		}
		if (rs != null) rs.close();
		stmt.close();
		conn.close();
		return result;

	}

	/**
	 * Same output as queryFileList, limited to rows whose file contains keyword. The keyword is
	 * wrapped in % on both sides, so an empty keyword gives "%%" and matches every row.
	 */
	public static String searchFiles(String keyword, String newTableName) throws ClassNotFoundException, SQLException {
		Class.forName(RootActivity.DRIVER);
		Connection conn = DriverManager.getConnection(RootActivity.DB_URL, RootActivity.DB_USER, RootActivity.DB_PASSWORD);

		String sql = "select file from " + quoteIdentifier(newTableName) + " where file like ? order by id asc";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, "%" + keyword + "%");
		ResultSet rs = null;
		String result = null;
		try {
			rs = stmt.executeQuery();
			while (rs.next()) {
				result = result + rs.getString("file");

			}

		} catch (Exception e) {
		}
		if (rs != null) rs.close();
		stmt.close();
		conn.close();
		return result;

	}

	/**
	 * Each matching row adds "id/#/price" with nothing between rows. There is no ORDER BY, so the
	 * row order is whatever MySQL returns.
	 */
	public static String queryIdsAndPrices(String newTableName, String searchKey) throws ClassNotFoundException, SQLException {
		Class.forName(RootActivity.DRIVER);
		Connection conn = DriverManager.getConnection(RootActivity.DB_URL, RootActivity.DB_USER, RootActivity.DB_PASSWORD);

		String sql = "select id,price from " + quoteIdentifier(newTableName) + " where file like ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, "%" + searchKey + "%");
		ResultSet rs = null;
		String ip = null;
		try {
			rs = stmt.executeQuery();
			while (rs.next()) {
				ip = ip + rs.getString("id") + "/#/" + rs.getString("price");

			}

		} catch (Exception e) {
		}
		rs.close();
		stmt.close();
		conn.close();
		return ip;

	}

	/**
	 * Every software row with this filename is incremented, so duplicate filenames all count the
	 * download.
	 */
	public static void incrementSoftwareDownloads(String fileName) throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		String sql = "update software set download=download+1 where filename=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, fileName);
		try {
			stmt.executeUpdate();
		} catch (Exception e) {
		}
		stmt.close();
		conn.close();

	}

	/**
	 * Same as incrementSoftwareDownloads, applied to the wendang table. The printed line shows the
	 * SQL with its ? placeholder, not the bound file name.
	 */
	public static void incrementDocumentDownloads(String fileName) throws ClassNotFoundException, SQLException {

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		String sql = "update wendang set download=download+1 where filename=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, fileName);
		System.out.println("sql =" + sql);
		try {
			stmt.executeUpdate();
		} catch (Exception e) {
		}
		stmt.close();
		conn.close();

	}

	/**
	 * Connects with RootActivity's driver but with the URL and credentials supplied by the caller.
	 * It returns "N" for no match and "S" for more than one. For exactly one match it returns
	 * "name:" followed by that row's name, which is "name:null" when the name column is NULL.
	 */
	public static String loginUser(String userName, String userPwd, String wangzhi2, String user2, String password2) throws ClassNotFoundException, SQLException {
		Class.forName(RootActivity.DRIVER);
		Connection conn = DriverManager.getConnection(wangzhi2, user2, password2);
		String sql = "select count(1) as sl from yikongusers where user=? and password=?";

		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, userName);
		stmt.setString(2, userPwd);
		ResultSet rs = null;
		int PwdNum = 0;
		String name = null;

		try {
			rs = stmt.executeQuery();
			while (rs.next()) {
				PwdNum = rs.getInt("sl");

			}
		} catch (Exception e) {
		}
		if (PwdNum == 0) {
			rs.close();
			stmt.close();
			conn.close();
			return "N";
		} else if (PwdNum == 1) {
			sql = "select name from yikongusers where user=? and password=?";
			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, userName);
				stmt.setString(2, userPwd);
				rs = stmt.executeQuery();

				while (rs.next()) {
					name = rs.getString("name");

				}
			} catch (Exception e) {
			}
			rs.close();
			stmt.close();
			conn.close();
			return "name:" + name;
		} else {
			rs.close();
			stmt.close();
			conn.close();
			return "S";
		}

	}

	/**
	 * Clears user and password on this device's row, which makes checkLogin answer "X" for the
	 * device until a user name is claimed again.
	 */
	public static void unbindDevice(String androidId) throws ClassNotFoundException, SQLException {

		Class.forName(driver);

		Connection conn = DriverManager.getConnection(url, user, password);
		String sql = "update yikong set user=null,password=null where android_id=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, androidId);
		try {
			stmt.executeUpdate();
		} catch (Exception e) {
		}
		stmt.close();
		conn.close();

	}
}
