package ai.dao;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import lombok.SneakyThrows;

/**
 * A JDBC connection opened from the settings in db.properties, and the queries that the index
 * classes run on one of their own.
 */
public class DBConn implements IConn {
	private static final Properties SETTINGS = loadSettings();

	private final Connection connection;

	public DBConn() throws SQLException {
		connection = DriverManager.getConnection(SETTINGS.getProperty("url"), SETTINGS.getProperty("user"),
				SETTINGS.getProperty("password"));
	}

	@Override
	public Connection getConnection() {
		return connection;
	}

	@Override
	public void close() throws SQLException {
		connection.close();
	}

	/**
	 * Reads one row of a result set.
	 */
	public interface RowReader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	/**
	 * Runs a query on a connection of its own and reads every row. A reader may instead gather
	 * each row into a map of the caller's, ignoring the list.
	 */
	@SneakyThrows
	public static <T> List<T> query(String sql, RowReader<T> reader, Object... params) {
		try (DBConn conn = new DBConn(); PreparedStatement ps = conn.prepare(sql, params);
				ResultSet rs = ps.executeQuery()) {
			List<T> rows = new ArrayList<>();
			while (rs.next()) {
				rows.add(reader.read(rs));
			}
			return rows;
		}
	}

	/**
	 * The first row of a query, or null when it finds none.
	 */
	public static <T> T queryOne(String sql, RowReader<T> reader, Object... params) {
		List<T> rows = query(sql, reader, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Runs a statement on a connection of its own and returns the count of rows it changed.
	 */
	@SneakyThrows
	public static int update(String sql, Object... params) {
		try (DBConn conn = new DBConn(); PreparedStatement ps = conn.prepare(sql, params)) {
			return ps.executeUpdate();
		}
	}

	/**
	 * Prepares a statement on this connection with the values bound in order.
	 */
	public PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	@SneakyThrows
	private static Properties loadSettings() {
		Properties settings = new Properties();
		try (InputStream in = DBConn.class.getResourceAsStream("/db.properties")) {
			settings.load(in);
		}
		return settings;
	}
}
