package com.bea.ld.server;

import com.bea.ld.MetadataException;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.index.CollectionNativePropertiesDocument;
import com.bea.ld.index.ContentKindType;
import com.bea.ld.index.DependenciesDocument;
import com.bea.ld.index.DsDocument;
import com.bea.ld.index.FunctionCollectionDocument;
import com.bea.ld.index.FunctionNativePropertiesDocument;
import com.bea.ld.index.FunctionStyleType;
import com.bea.ld.index.GeneratedSchemaDocument;
import com.bea.ld.index.KindType;
import com.bea.ld.index.ProjectDocument;
import com.bea.ld.index.SchemaDocument;
import com.bea.ld.index.XflDocument;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.FunctionCollectionRef;
import com.bea.ld.metadata.ImpactAnalysisOptions;
import com.bea.ld.metadata.LocalMetadata;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.metadata.Schema;
import com.bea.ld.metadata.SchemaRef;
import com.bea.ld.wrappers.AnnotationPrimitives;
import com.bea.xml.XmlObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.XmlOptions;

public class IndexGenerator
{
    public static void appendIndexEntry(ProjectDocument.Project project,
                                        FunctionCollection fc)
    {
        if (fc.isXDS()) {
            // This is an XDS, rather than an XFL
            DsDocument.Ds dataService = project.addNewDs();
            dataService.setName(LocatorConverter.deldizeFast(fc.getId()));

            Calendar calendar = Calendar.getInstance();
            calendar.clear(Calendar.MILLISECOND);
            calendar.clear(Calendar.ZONE_OFFSET);
            dataService.setModificationTime(calendar);

            XmlObject collectionAnnotation = fc.getAnnotation();

            dataService.setIsReadOnly(AnnotationPrimitives.isReadOnly(collectionAnnotation));

            char collectionKind = fc.getKind();
            if (collectionKind != '\u0002' &&
                collectionKind != '\u0003') {
                CollectionNativePropertiesDocument.CollectionNativeProperties
                    nativeProps =
                        populateCollectionNativeProperties(collectionKind,
                                                           collectionAnnotation);

                if (nativeProps != null) {
                    dataService.setCollectionNativeProperties(nativeProps);
                }
            }

            Collection functions = fc.getFunctions();
            for (Iterator itF = functions.iterator(); itF.hasNext();) {
                com.bea.ld.metadata.Function function =
                    (com.bea.ld.metadata.Function) itF.next();

                if (function.getKind() == '\u0002') {
                    continue;
                }

                DsDocument.Ds.Function xmlFunction = dataService.addNewFunction();
                xmlFunction.setName(function.getQName());
                xmlFunction.setArity(BigInteger.valueOf(function.getParameterTypes().length));
                xmlFunction.setKind(function.getKind() == '\0'
                                    ? KindType.READ
                                    : KindType.NAVIGATE);

                XmlObject functionAnnotation = function.getAnnotation();

                xmlFunction.setIsNonCacheable(!AnnotationPrimitives.isCacheable(functionAnnotation));

                if (function.isExternal() && (collectionKind == '\0' ||
                                              collectionKind == '\u0001')) {
                    populateFunctionNativeProperties(xmlFunction.addNewFunctionNativeProperties(),
                                                     functionAnnotation);
                }
            }

            Collection resources =
                AnnotationPrimitives.extractSecureResources(fc.getAnnotation());

            for (Iterator itS = resources.iterator(); itS.hasNext();) {
                String secureResourceName = (String) itS.next();

                DsDocument.Ds.SecureResource xmlSecureResource = dataService.addNewSecureResource();
                xmlSecureResource.setName(secureResourceName);
            }
        }
        else { // This is an XFL, rather than an XDS
            XflDocument.Xfl library = project.addNewXfl();
            library.setName(LocatorConverter.delibize(fc.getId()));

            Calendar calendar = Calendar.getInstance();
            calendar.clear(Calendar.MILLISECOND);
            calendar.clear(Calendar.ZONE_OFFSET);
            library.setModificationTime(calendar);

            XmlObject collectionAnnotation = fc.getAnnotation();
            char collectionType = (collectionAnnotation == null) ?
                '\f' :
                AnnotationPrimitives.detectType(collectionAnnotation);
            if (collectionType != '\u000b' &&
                collectionType != '\f') {
                CollectionNativePropertiesDocument.CollectionNativeProperties
                    nativeProps =
                        populateCollectionNativeProperties(collectionType,
                                                           collectionAnnotation);

                if (nativeProps != null) {
                    library.setCollectionNativeProperties(nativeProps);
                }
            }

            Collection functions = fc.getFunctions();
            for (Iterator itF = functions.iterator(); itF.hasNext();) {
                Function function = (Function) itF.next();

                XflDocument.Xfl.Function xmlFunction = library.addNewFunction();
                xmlFunction.setName(function.getQName());
                xmlFunction.setArity(BigInteger.valueOf(function.getParameterTypes().length));

                if (function.isExternal()) {
                    if (collectionType != '\u000b' &&
                        collectionType != '\f')
                        populateFunctionNativeProperties(xmlFunction.addNewFunctionNativeProperties(),
                                                         function.getAnnotation());
                }
            }
        }
    }

    private static void appendFCDependencyIndexEntry(ProjectDocument.Project project,
                                                     String dependencyLocation)
    {
        DependenciesDocument.Dependencies dependenciesFragment = project.getDependencies();
        if (dependenciesFragment == null) {
            dependenciesFragment = project.addNewDependencies();
        }
        FunctionCollectionDocument.FunctionCollection functionCollection =
            dependenciesFragment.addNewFunctionCollection();
        functionCollection.setLocation(dependencyLocation);
    }

    private static void appendSchemaDependencyIndexEntry(ProjectDocument.Project project,
                                                         String dependencyLocation,
                                                         String targetNamespace)
    {
        DependenciesDocument.Dependencies dependenciesFragment = project.getDependencies();
        if (dependenciesFragment == null) {
            dependenciesFragment = project.addNewDependencies();
        }
        SchemaDocument.Schema schema = dependenciesFragment.addNewSchema();
        schema.setLocation(dependencyLocation);
        schema.setTargetNamespace(targetNamespace);
    }

    private static CollectionNativePropertiesDocument.CollectionNativeProperties populateCollectionNativeProperties(int collectionKind,
        XmlObject collectionAnnotation)
    {
        CollectionNativePropertiesDocument.CollectionNativeProperties
            nativeProps = CollectionNativePropertiesDocument.Factory.newInstance().addNewCollectionNativeProperties();

        switch (collectionKind) {
            case 0:
                nativeProps.setContentLocator(AnnotationPrimitives.extractName(collectionAnnotation, "RDB", 0));
                nativeProps.setContentKind(ContentKindType.RDB);
                nativeProps.setUsesSourceBindingProvider(AnnotationPrimitives.extractSourceBindingProviderClassName(collectionAnnotation, 0) != null);
                break;

            case 10:
                //Fall through
            case 13:
            //Fall through
            case 14:
                nativeProps.setContentLocator(AnnotationPrimitives.extractName(collectionAnnotation, "RDB", 1));
                nativeProps.setContentKind(ContentKindType.RDB);
                nativeProps.setUsesSourceBindingProvider(AnnotationPrimitives.extractSourceBindingProviderClassName(collectionAnnotation, 1) != null);
                break;

            case 1:
                nativeProps.setMetaContentLocator(AnnotationPrimitives.extractName(collectionAnnotation, "WS", 0));
                nativeProps.setContentKind(ContentKindType.WS);
                break;

            case 5:
                String contentLocator = AnnotationPrimitives.extractXmlFile(collectionAnnotation);

                if (contentLocator == null) {
                    return null;
                }

                nativeProps.setContentLocator(contentLocator);
                nativeProps.setContentKind(ContentKindType.XML);
                break;

            case 9:
                nativeProps.setMetaContentLocator(AnnotationPrimitives.extractName(collectionAnnotation, "WS", 1));
                nativeProps.setContentKind(ContentKindType.WS);
                break;

            case 4:
                contentLocator = AnnotationPrimitives.extractDelimitedFile(collectionAnnotation);

                if (contentLocator == null) {
                    return null;
                }

                nativeProps.setContentLocator(contentLocator);
                nativeProps.setContentKind(ContentKindType.DF);
                break;

            case 15:
                nativeProps.setContentLocators(new LinkedList(AnnotationPrimitives.extractDataSources(collectionAnnotation)));
                nativeProps.setContentKind(ContentKindType.RDB);
                nativeProps.setUsesSourceBindingProvider(false);
                break;

            default:
                throw new IllegalStateException("" + collectionKind);
        }

        return nativeProps;
    }

    private static void populateFunctionNativeProperties(FunctionNativePropertiesDocument.FunctionNativeProperties nativeProps,
                                                         XmlObject functionAnnotation)
    {
        String nativeName = AnnotationPrimitives.extractNativeName(functionAnnotation);

        if (nativeName != null) {
            nativeProps.setName(nativeName);
        }

        for (int level = 1; level <= 3; level++) {
            String nativeObjectName =
                AnnotationPrimitives.extractNativeContainer(functionAnnotation,
                                                            level);

            if (nativeObjectName != null) {
                switch (level) {
                    case 1:
                        nativeProps.setLevel1Container(nativeObjectName);
                        break;

                    case 2:
                        nativeProps.setLevel2Container(nativeObjectName);
                        break;

                    case 3:
                        nativeProps.setLevel3Container(nativeObjectName);
                        break;
                }
            }
        }

        if (AnnotationPrimitives.hasFunctionStyle(functionAnnotation)) {
            switch (AnnotationPrimitives.extractFunctionStyle(functionAnnotation)) {
                case 1:
                    nativeProps.setStyle(FunctionStyleType.TABLE);
                    break;

                case 2:
                    nativeProps.setStyle(FunctionStyleType.VIEW);
                    break;

                case 3:
                    nativeProps.setStyle(FunctionStyleType.STORED_PROCEDURE);
                    break;

                case 4:
                    nativeProps.setStyle(FunctionStyleType.SQL_QUERY);
                    break;

                case 5:
                    nativeProps.setStyle(FunctionStyleType.DOCUMENT);
                    break;

                case 6:
                    nativeProps.setStyle(FunctionStyleType.RPC);
                    break;

                default:
                    break;
            }
        }
        else {
            nativeProps.setStyle(FunctionStyleType.CUSTOM_NATIVE_FUNCTION);
        }
    }

    /*
     Member Variables
     */

    private String applicationName;
    private String projectName;
    private String projectVersion;
    private File indexFile;
    private LocalMetadata metadata;
    private Set generatedSchemas;

    public IndexGenerator(String applicationName,
                          String projectName,
                          String projectVersion,
                          File indexFile,
                          LocalMetadata metadata,
                          Set generatedSchemas)
    {
        this.applicationName = applicationName;
        this.projectName = projectName;
        this.projectVersion = projectVersion;
        this.indexFile = indexFile;
        this.metadata = metadata;
        this.generatedSchemas = generatedSchemas;
    }

    public static boolean supportsArrays(String projectVersion)
    {
        return "".equals(projectVersion) || projectVersion == null;
    }

    public void generateIndex(boolean failFast)
        throws IOException, MetadataException
    {
        boolean supportsArrays = supportsArrays(this.projectVersion);

        File parentDir = indexFile.getParentFile();
        parentDir.mkdirs();

        ProjectDocument projectDoc = ProjectDocument.Factory.newInstance();
        ProjectDocument.Project project = projectDoc.addNewProject();

        project.setName(this.projectName);

        /*
          The <Dependencies> element is always added, even if there are no
          external dependencies.
        */
        project.addNewDependencies();

        /*
          The project version is only set when the new array schemas are not
          supported.
        */
        if (!supportsArrays) {
            project.setVersion(this.projectVersion);
        }

        Collection functionCollectionRefs =
            metadata.findFunctionCollectionRefs("ld:" + this.projectName + "/", null);

        Set crossProjectDependencyFCRefs = new HashSet();

        Set primarySchemaRefs = new HashSet();

        for (Iterator itFC = new TreeSet(functionCollectionRefs).iterator();
             itFC.hasNext();) {
            FunctionCollection fc = null;
            Collection dependencies = null;

            FunctionCollectionRef ref = (FunctionCollectionRef) itFC.next();

            try {
                fc = metadata.getFunctionCollection((FunctionCollectionRef) ref);

                ImpactAnalysisOptions options = new ImpactAnalysisOptions();
                options.setIncludeRelationships();
                dependencies =
                    metadata.getDependencyRefs((FunctionCollectionRef) ref,
                                               options);
            }
            catch (MetadataException e) {
                if (failFast) {
                    throw e;
                }
                else {
                    System.err.println("WARNING[" + ref.getLocator() + "]: " +
                                       e);
                    continue;
                }
            }

            appendIndexEntry(project, fc);

            for (Iterator itD = dependencies.iterator(); itD.hasNext();) {
                NodeRef node = (NodeRef) itD.next();

                if (node.getKind() == '\u0002') {
                    primarySchemaRefs.add(node);

                    continue;
                }

                String locator = ((FunctionCollectionRef) node).getLocator();
                String pName = LocatorConverter.getProject(locator);

                if (!projectName.equals(pName)) // It's a cross-project dependency
                {
                    crossProjectDependencyFCRefs.add(node);
                }
            }
        }

        for (Iterator itFC = new TreeSet(crossProjectDependencyFCRefs)
            .iterator(); itFC.hasNext();) {
            FunctionCollectionRef functionCollectionRef = (FunctionCollectionRef) itFC
                .next();

            appendFCDependencyIndexEntry(project,
                                         functionCollectionRef.getLocator());
        }

        Set schemaRefs = new HashSet(primarySchemaRefs);

        for (Iterator itPS = primarySchemaRefs.iterator(); itPS.hasNext();) {
            SchemaRef primarySchemaRef = (SchemaRef) itPS.next();

            Collection dependencies = null;

            try {
                ImpactAnalysisOptions options = new ImpactAnalysisOptions();
                options.setTransitiveClosure();
                dependencies =
                    metadata.getDependencyRefs((SchemaRef) primarySchemaRef,
                                               options);
            }
            catch (MetadataException e) {
                if (failFast) {
                    throw e;
                }
                else {
                    System.err.println("WARNING[" +
                                       primarySchemaRef.getLocator() + "]: " +
                                       e);
                    continue;
                }
            }

            schemaRefs.addAll(dependencies);
        }

        for (Iterator itS = new TreeSet(schemaRefs).iterator(); itS.hasNext();) {
            SchemaRef schemaRef = (SchemaRef) itS.next();

            Schema metaSchema = null;

            try {
                metaSchema = metadata.getSchema((SchemaRef) schemaRef);
            }
            catch (MetadataException e) {
                if (failFast) {
                    throw e;
                }
                else {
                    System.err.println("WARNING[" + schemaRef.getLocator() +
                                       "]: " + e);
                    continue;
                }
            }

            String targetNamespace = metaSchema.getTargetNamespace();

            assert targetNamespace != null;

            appendSchemaDependencyIndexEntry(project, schemaRef.getLocator(),
                                             targetNamespace);
        }

        if (supportsArrays)
        {
            for (Iterator itGS = new TreeSet(generatedSchemas).iterator(); itGS.hasNext();)
            {
                GeneratedSchemaDocument.GeneratedSchema generatedSchema = project.addNewGeneratedSchema();
                generatedSchema.setLocation((String) itGS.next());
            }
        }

        XmlOptions options = new XmlOptions();
        options.setSaveOuter();
        options.setSavePrettyPrint();
        projectDoc.save(this.indexFile, options);
    }
}
