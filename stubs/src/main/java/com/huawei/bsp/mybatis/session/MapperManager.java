// Stand-in for the platform's MyBatis mapper manager: one SqlSessionFactory on H2 with auto-committing mappers.
package com.huawei.bsp.mybatis.session;

import com.utraffic.cbb.common.util.SysEnvironment;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.session.SqlSessionManager;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the database at the URL of the settings. A database without tables gets the schema and seed rows
 * ({@code db/schema.sql}, {@code db/seed.sql} on the class path); the mapper files {@code mapper/*.xml} are loaded.
 * A mapper call outside a session runs in its own session and is committed at once.
 */
public class MapperManager {
    private final SqlSessionManager sessions;

    public MapperManager() {
        this(SysEnvironment.getDbUrl());
    }

    public MapperManager(String url) {
        PooledDataSource dataSource = new PooledDataSource("org.h2.Driver", url, "sa", "");
        try (Connection connection = dataSource.getConnection()) {
            if (!hasTables(connection)) {
                ScriptRunner runner = new ScriptRunner(connection);
                runner.setLogWriter(null);
                runner.setStopOnError(true);
                runner.runScript(Resources.getResourceAsReader("db/schema.sql"));
                runner.runScript(Resources.getResourceAsReader("db/seed.sql"));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("database " + url + " cannot be opened", e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Configuration configuration = new Configuration(new Environment("default", new JdbcTransactionFactory(),
            dataSource));
        try {
            Set<String> loaded = new HashSet<>();
            for (Resource xml : new PathMatchingResourcePatternResolver().getResources("classpath*:mapper/*.xml")) {
                // a file that is twice on the class path is loaded once, from its first place
                if (!loaded.add(xml.getFilename())) {
                    continue;
                }
                try (InputStream in = xml.getInputStream()) {
                    new XMLMapperBuilder(in, configuration, xml.getURL().toString(),
                        configuration.getSqlFragments()).parse();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.sessions = SqlSessionManager.newInstance(new SqlSessionFactoryBuilder().build(configuration));
    }

    private static boolean hasTables(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(
            "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'")) {
            return rs.next() && rs.getLong(1) > 0;
        }
    }

    /**
     * The mapper of the type; all database names share the one database.
     */
    public <T> T getMapper(Class<T> type, String dbName) {
        return sessions.getMapper(type);
    }
}
