package com.bea.ld.sql.metadata.index;

import com.bea.ld.MetadataException;
import com.bea.ld.context.ApplicationContext;
import com.bea.ld.context.load.LibraryResourceProvider;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.index.sql.CatalogDocument;
import com.bea.ld.index.sql.SchemaDocument;
import com.bea.ld.index.sql.SqlObjectDocument;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.FunctionCollectionRef;
import com.bea.ld.metadata.LocalMetadata;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.metadata.RepositoryNode;
import com.bea.ld.server.ResourceLoader;
import com.bea.ld.sql.metadata.NameService;
import com.bea.ld.sql.metadata.index.edit.NewMappingsFeasibility;
import com.bea.ld.sql.metadata.index.edit.SQLNameMapper;
import com.bea.xml.XmlOptions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * This class is used to load an sql-index.xml file. The sql-index.xml file contains the mapping of each xquery
 * function to a table names/stored proc / function and its parameters.
 */
public class SqlIndex extends ResourceLoader {

    public final static String SQL_INDEX_FILE = "META-INF/.liquiddata/sql-index.xml";
    public final static String SQL_INDEX_FOLDER = "META-INF/.liquiddata";
    public final static String SQL_INDEX_FILE_NAME = "sql-index.xml";

    final private static String PROJECT_NAME = "ProjectName";

    final private static String EMPTY_INDEX_TEMPLATE = 
              "<?xml version='1.0'?>\n"
            + "<sql:catalog xmlns:sql='"
            + "urn:sql.index.ld.bea.com"
            + "' name='"
            + PROJECT_NAME
            + "'/>";

    public Object loadResource(InputStream is) throws Exception {
        
        ClassLoader contextCL = Thread.currentThread().getContextClassLoader();
        try {
            Thread.currentThread().setContextClassLoader(ClassLoader.getSystemClassLoader());
            
            CatalogDocument catalogDoc = CatalogDocument.Factory.parse(is);
            CatalogDocument.Catalog catalog = catalogDoc.getCatalog();
            return catalog;
        } 
        finally {
            Thread.currentThread().setContextClassLoader(contextCL);
        }
    }
    
    public CatalogDocument.Catalog loadIndex(String applicationRoot /* modules directory */, String projectName) throws Exception {
        File root = new File(applicationRoot);
        if (root.exists() && root.isDirectory()) {
            CatalogDocument.Catalog result = null;

            File sqlIndex = new File(root, projectName + "/" + SQL_INDEX_FILE);

            if (sqlIndex.exists() && sqlIndex.isFile()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(sqlIndex);
                    result = (CatalogDocument.Catalog) loadResource(is);
                } finally {
                    closeStream(is, sqlIndex.getCanonicalPath());
                }
                return result;
            }
            
            return null;
        }
        return null;
    }

    /**
     * Returns a collection of CatalogDocument.Catalog.  Each catalog has a list of xquery functions
     * and their mapped table or stored proc
     *
     * @param applicationRoot
     * @return Collection
     * @throws Exception
     */
    public Collection load(String applicationRoot /* modules directory */)
            throws Exception {
        Collection result = new LinkedList();
        File root = new File(applicationRoot);

        if (root.exists() && root.isDirectory()) {
            File[] candidateProjects = root.listFiles(new FileFilter() {
                public boolean accept(File f) {
                    return f.isDirectory();
                }
            }); 
            for (int i = 0; i < candidateProjects.length; i++) {
                CatalogDocument.Catalog index = loadIndex(applicationRoot, candidateProjects[i].getName());
                if (index != null) {
                    result.add(index);
                }
            }
            return result;
        } else {
            // applicationRoot is not a directory
            return result;
        }
    }
    
    
    
    /**
     * <p>Create an empty sql-index file for a specific module</p>
     *  
     * @param applicationRoot Application context
     * @param projectName Module name 
     * @throws Exception Error creating the index file.
     */
    public static void generateIndex(String applicationRoot, String projectName) throws Exception {
        File root = new File(applicationRoot);
        
        File sqlIndexFolder = new File(root, projectName + "/" + SQL_INDEX_FOLDER);
        sqlIndexFolder.mkdirs();
        
        File sqlIndex = new File(sqlIndexFolder, SQL_INDEX_FILE_NAME);
            String content = EMPTY_INDEX_TEMPLATE.replaceAll(PROJECT_NAME, projectName);
            BufferedWriter stream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sqlIndex)));
            stream.write(content.toCharArray());
            stream.flush();
            stream.close();
    }   
    
    
    /**
     * Update the comment associated with a function in the index file.
     * If the comment is <code>null</code>, the comment is removed from the index.
     * 
     * @param applicationRoot The application root
     * @param functionName The function name
     * @param arity The arity of the function to update (a function name might be overloaded)
     * @param newComment The new comment
     * @throws Exception If a problem occurred.
     */
    public void updateFunctionComment(String applicationRoot, QName functionName, int arity, String newComment) throws Exception
    {
    	if(applicationRoot == null)
    		throw new IllegalArgumentException();
    	
    	if(functionName == null)
    		throw new IllegalArgumentException();
    	
    	//Find the module name from the function name	
    	String projectName = LocatorConverter.getProject(functionName.getNamespaceURI());
    	
    	CatalogDocument.Catalog index = null;

    	index = this.loadIndex(applicationRoot, projectName);
    	
    	//The index does not exist; ignore the update
    	if(index == null)
    	{
    		return;
    	}
    	//The index exists.
    	//The index might support several schemas
    	else
    	{
    		SchemaDocument.Schema[] schemas = index.getSchemaArray();
    		
    		for(int i = 0; i < schemas.length; i++)
    		{
    			SqlObjectDocument.SqlObject[] sqlObjects = schemas[i].getSqlObjectArray();
    			
    			for(int j = 0; j < sqlObjects.length; j++)
    			{
    				//function/arity match
    				if(arity == sqlObjects[j].getTypes().getParameterTypeArray().length && functionName.equals(sqlObjects[j].getXqueryFunction()))
    				{
    					//Remove the comment
    					if(newComment == null)
    					{
    						sqlObjects[j].unsetComment();
    					}
    					//Update the comment
    					else
    					{
    						sqlObjects[j].setComment(newComment);
    					}
    				}
    			}
    		}
    		//Update the index
    		this.persistIndex(index, applicationRoot, projectName);
    	}
    }
    
    private void persistIndex(CatalogDocument.Catalog index, String applicationRoot, String projectName) 
    throws IOException
    {
    	File application = new File(applicationRoot);
    	
    	File indexFile = new File(application, projectName + "/" +  SQL_INDEX_FILE);
    	
    	XmlOptions options = new XmlOptions().setSaveOuter();
    	options.setSavePrettyPrint();
    	index.save(indexFile, options);
    }
    

    public static boolean exists(String applicationRoot /* modules directory */, String projectName) { 
        File root = new File(applicationRoot);
        
        File sqlIndex = new File(root, projectName + "/" + SQL_INDEX_FILE);
        return sqlIndex.exists();
    }
    
    
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            throw new IllegalArgumentException("Wrong number of args: " +
                                               args + ".Expected 2");
        }
        
        autoMap(args[0], args[1]);
    }
    
    /*
     * Generate a simple, automatic initial mapping and save it to file
     */
    private static void autoMap(String applicationRoot, String projectName)
    throws Exception {
        File root = new File(applicationRoot);
        File sqlIndexFolder = new File(root, projectName + "/" + SQL_INDEX_FOLDER);
        File sqlIndex = new File(sqlIndexFolder, SQL_INDEX_FILE_NAME);
        if (sqlIndex.exists()) {
            sqlIndex.delete();
        }
        Set projectFilter = new HashSet();
        projectFilter.add(projectName);
        ClassLoader libraryClassLoader = LibraryResourceProvider.createExternalLDLibraryClassLoader(
                applicationRoot + LibraryResourceProvider.JAR_DIR,
                Collections.EMPTY_SET,
                    SqlIndex.class.getClassLoader()
                );
        ApplicationContext context = ApplicationContext.newIntrospectingInstance(
            applicationRoot, projectFilter, null, libraryClassLoader);
        LocalMetadata metadata = context.getMetadata();
        SQLNameMapper mapper = new SQLNameMapper(metadata, projectName);
        
        RepositoryNode projectNode = (RepositoryNode) metadata.getRepositoryRoot().getChildren().iterator().next();  
        if (projectNode == null) {
            return;
        }
        recurseOnFolders(metadata, mapper, projectNode, new HashSet(), null);
        
        cleanUpEmptySchemas(mapper);
        
        File projectDir = new File(applicationRoot, projectName);
        projectDir.mkdirs();
        mapper.persist(projectDir);
    }
    
    
    @SuppressWarnings("unused")
    private static void loopOnFiles(LocalMetadata metadata, SQLNameMapper mapper) {
        
        Set schemaNames = new HashSet();
        Collection functionCollectionRefs = metadata.findFunctionCollectionRefs(null, null);
        Iterator itFC = functionCollectionRefs.iterator();
        while (itFC.hasNext()) {
            FunctionCollectionRef functionCollectionRef = (FunctionCollectionRef) itFC.next();
            
            String projectRelativeURI
                = LocatorConverter.relativizeToProject(
                        LocatorConverter.convertLocatorToURI(functionCollectionRef.getLocator()));
            
            projectRelativeURI = projectRelativeURI.replaceAll("/", "");
            String schemaName = NameService.normalize(projectRelativeURI);
            
            schemaName = NameService.canonicalize(schemaName, schemaNames);
            schemaNames.add(schemaName);
            
            SchemaDocument.Schema schema = mapper.addSchema(schemaName);
            FunctionCollection functionCollection = null;
            try {
                functionCollection = metadata.getFunctionCollection(functionCollectionRef);
            }
            catch (MetadataException e) {
                System.err.println("SQL_INDEX GENERATION:: WARNING: "
                        + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()) + "\n" 
                        + functionCollectionRef.getLocator() + " has been ignored by the SQL index generator.");
                continue;
            }
            map(mapper, functionCollection, schema);
        }
    }
    
    
    private static void recurseOnFolders(LocalMetadata metadata, SQLNameMapper mapper, RepositoryNode node, Set schemaNames,
            SchemaDocument.Schema currentSchema) {
        String schemaName = null;
        SchemaDocument.Schema schema;
        switch (node.getKind()) {
        case '\0': // Folder
            if (currentSchema == null) {
                schemaName = "default";
            }
            else {
                String projectRelativeURI = LocatorConverter.relativizeToProject(node.getId());
                projectRelativeURI = projectRelativeURI.replaceAll("/", "");
                schemaName = NameService.normalize(projectRelativeURI);
            
                schemaName = NameService.canonicalize(schemaName, schemaNames);
            }
            schemaNames.add(schemaName);
        
            schema = mapper.addSchema(schemaName);
            currentSchema = schema;
            Iterator it = node.getChildren().iterator();
            while (it.hasNext()) {
                RepositoryNode child = (RepositoryNode) it.next();
                recurseOnFolders(metadata, mapper, child, schemaNames, currentSchema);    
            }
            break;
        case '\u0001': // Function collection, mapped into the schema of its folder

            FunctionCollection functionCollection = (FunctionCollection)node.getReference();
            if (functionCollection != null) {
                map(mapper, functionCollection, currentSchema);
            }
            else {
                try {
                    functionCollection = metadata.getFunctionCollection(NodeRef.Factory.newInstance().createFunctionCollectionRef(node.getId()));
                    map(mapper, functionCollection, currentSchema);
                }
                catch (MetadataException ex) {
                    System.err.println("SQL_INDEX GENERATION:: WARNING: " 
                            + (ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()) + "\n" 
                            + node.getId() + " has been ignored by the SQL index generator.");
                }
            }
            break;
        default:
            break;
        }
    }
    
    
    private static void map(SQLNameMapper mapper, FunctionCollection functionCollection, SchemaDocument.Schema schema) {
        // Object kinds: 1 = table, 2 = stored procedure, 4 = function
        if (functionCollection.isXDS()) { // Table function
            Collection tables = new LinkedList();
            Collection procedures = new LinkedList();
            Iterator itF = functionCollection.getFunctions().iterator();
            while (itF.hasNext()) {
                Function function = (Function) itF.next();
                
                if (function.getArity() == 0) {
                    tables.add(function);
                }
                else {
                    procedures.add(function);
                }
            }
            NewMappingsFeasibility feasibility = mapper.analyzeMappings(null, tables, schema, (byte) 1);
            mapper.applyMappings(feasibility, schema, (byte) 1);
            
            feasibility = mapper.analyzeMappings(null, procedures, schema, (byte) 2);
            mapper.applyMappings(feasibility, schema, (byte) 2);
            
        }
        else {
            NewMappingsFeasibility feasibility = mapper.analyzeMappings(null, functionCollection.getFunctions(), schema, (byte) 4);
            mapper.applyMappings(feasibility, schema, (byte) 4);
        }
    }
    
    
    private static void cleanUpEmptySchemas(SQLNameMapper mapper) {
        CatalogDocument.Catalog index = mapper.getIndex();
        SchemaDocument.Schema[] schemas = index.getSchemaArray();
        int offset = 0;
        for (int i = 0; i < schemas.length; i++) {
            if (schemas[i].sizeOfSqlObjectArray() == 0) {
                index.removeSchema(i - offset);
                offset ++;
            }
        }
        
    }

 
}
