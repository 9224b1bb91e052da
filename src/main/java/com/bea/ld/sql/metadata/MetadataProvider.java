/*
 * Loads the SQL index into three maps the first time any query method runs, then answers each
 * query with a copy of one map's values. The list holds the maps by position: getSources reads
 * position 0, getProcedures position 1 and getFunctions position 2. Loading reads the index either
 * through the project's class loader or from the context's base URI, and a translator fills the
 * maps in place.
 */
package com.bea.ld.sql.metadata;

import com.bea.ld.MetadataException;
import com.bea.ld.context.ApplicationContext;
import com.bea.ld.sql.metadata.index.IndexToRelationalModelTranslator;
import com.bea.ld.sql.metadata.index.SqlIndex;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetadataProvider {

  private static final Logger logger = Logger.getLogger(MetadataProvider.class.
      getName());

  private static final boolean isFineLevel = logger.isLoggable(Level.FINE);

  private ApplicationContext m_appCtx;

  private List mappedEntities;

  public MetadataProvider(ApplicationContext appCtx) {
    super();
    m_appCtx = appCtx;
  }

  /**
   * The three maps are created before either loader runs because the translator fills them in
   * place. The finally block drops the list if anything is thrown, so a half-filled set of maps is
   * never kept.
   */
  private void loadMappedEntities() throws MetadataException {
    mappedEntities = new LinkedList();
    mappedEntities.add(new HashMap());
    mappedEntities.add(new HashMap());
    mappedEntities.add(new HashMap());

    boolean loaded = false;
    try {
      if (m_appCtx.isServer()) {
        loadMappedEntitiesOnServer();
      } else {
        loadMappedEntitiesOnClient();
      }
      loaded = true;
    } finally {
      if (!loaded) {
        mappedEntities = null;
      }
    }

    if (isFineLevel) {
      logger.fine("MAPPED ENTITIES: " + mappedEntities);
    }
  }

  private void loadMappedEntitiesOnServer() throws MetadataException {
    SqlIndex sqlIndex = new SqlIndex();
    Collection catalogs = null;
    try {
      // Any failure while reading the index becomes a MetadataException that carries only the
      // original message.
      catalogs = sqlIndex.load(m_appCtx.getProject().getProjectFileSystem().
          getClassLoader(), "META-INF/.liquiddata/sql-index.xml");
    } catch (Exception e) {
      throw new MetadataException(e.getMessage());
    }
    if (isFineLevel) {
      logger.fine("CATALOGS: " + catalogs);
    }
    IndexToRelationalModelTranslator translator = new
        IndexToRelationalModelTranslator();

    translator.translateToRelationalEntities(catalogs, mappedEntities);
  }

  private void loadMappedEntitiesOnClient() throws MetadataException {
    SqlIndex sqlIndex = new SqlIndex();
    Collection catalogs = null;
    try {
      catalogs = sqlIndex.load(m_appCtx.getBaseURI());
    } catch (Exception e) {
      throw new MetadataException(e.getMessage());
    }
    if (isFineLevel) {
      logger.fine("CATALOGS: " + catalogs);
    }
    // An absent or empty catalog collection leaves all three maps empty instead of calling the
    // translator.
    if (catalogs == null || catalogs.isEmpty()) {
      return;
    }

    IndexToRelationalModelTranslator translator = new
        IndexToRelationalModelTranslator();

    translator.translateToRelationalEntities(catalogs, mappedEntities);
  }

  public Set getSources() throws MetadataException {
    synchronized (this) {
      // mappedEntities is reset to null when loading throws, so a later call retries the load.
      if (mappedEntities == null) {
        loadMappedEntities();
      }
    }

    // The result is a new set, so callers can change it without touching the loaded map.
    Set result = new HashSet();
    result.addAll(((Map) mappedEntities.get(0)).values());
    return result;
  }

  public Set getProcedures() throws MetadataException {
    synchronized (this) {
      if (mappedEntities == null) {
        loadMappedEntities();
      }
    }

    return new HashSet(((Map) mappedEntities.get(1)).values());
  }

  public Set getFunctions() throws MetadataException {
    synchronized (this) {
      if (mappedEntities == null) {
        loadMappedEntities();
      }
    }

    return new HashSet(((Map) mappedEntities.get(2)).values());
  }
}
