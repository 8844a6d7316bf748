package ai.dao;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A database connection that a caller opens and hands in.
 */
public interface IConn extends AutoCloseable {
	Connection getConnection();

	@Override
	void close() throws SQLException;
}
