/*
 * Generates Java client classes for the data services found under an application directory and
 * bundles the project jars they depend on into one output jar. main builds a walker from the
 * application root, the source output folder and the jar path, and walk loads project metadata and
 * finds function collections by their extension. For each collection, walk copies the jar of its
 * own project and of every project owning a referenced schema into the shared JarOutputStream,
 * skipping names already written. It then builds a ClassBody with a constructor, a factory,
 * prepareExpression, submit overloads, imports and per-function read methods, choosing one of two
 * code shapes by the project's version, and writes the class to the output folder. The version and
 * methodexception fields are set per collection before any generator helper runs, and the helpers
 * read them.
 */
package com.bea.ld.dsmediator.client;

import com.bea.dsp.SchemaSimpleUtil;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.dsmediator.client.generators.ClassBody;
import com.bea.ld.dsmediator.client.generators.ConstructorBody;
import com.bea.ld.dsmediator.client.generators.FieldBody;
import com.bea.ld.dsmediator.client.generators.ImportBody;
import com.bea.ld.dsmediator.client.generators.MethodBody;
import com.bea.ld.dsmediator.client.generators.ParamBody;
import com.bea.ld.dsmediator.client.util.DataTypeConverts;
import com.bea.ld.dsmediator.client.util.FormatName;
import com.bea.ld.index.ProjectDocument;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.MutableLocalMetadata;
import com.bea.ld.metadata.SchemaRef;
import com.bea.ld.metadata.SearchCriteria;
import com.bea.ld.metadata.Type;
import com.bea.ld.server.Project;
import com.bea.ld.server.ProjectIndex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Permission;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.common.NameUtil;

public class XDSWalker {

  /**
   * Message texts for errors and warnings are looked up here by key; the locale is fixed when the
   * class loads.
   */
  private final static ResourceBundle captions =
    ResourceBundle.getBundle("com.bea.ld.dsmediator.client.resources.resource",
                             Locale.getDefault());

  // when set, addProjectJar compiles the project schemas into a jar
  private static final boolean interop90
    = "true".equals(System.getProperty
                    ("com.bea.ld.dsmediator.client.interop90", "false"));

  private final String approot;
  private final String destdir;
  /**
   * One output stream is shared by every addProjectJar call across all collections and is closed
   * at the end of walk.
   */
  private final JarOutputStream jarfile;
  /**
   * Names already written to jarfile, so an entry found in two project jars is copied once;
   * JarOutputStream throws a ZipException on a repeated entry name.
   */
  private final Set jar_entries;
  /**
   * Case-insensitive, and matched with find: "META-INF/MANIFEST.MF" and "x/Orders.DS" are both
   * left out of the output jar.
   */
  private final Pattern omit_pattern;
  /**
   * Passed as the value of the extension constraint in walk's metadata search.
   */
  private final Pattern ds_pattern;

  private static final String CONTEXT = "context";
  private static final String XDSNAME = "xdsName";
  private static final String LDAPPLNAME = "appName";
  private static final String XQUERY = "xquery";
  private static final String XMLDATASERVICEPARENT = "XmlDataServiceBase";
  private static final String DASANI_PACKAGE = "com.bea.dsp.dsmediator.client";
  private static final String DANUBE_PACKAGE = "com.bea.ld.dsmediator.client";
  private static final String XSD_URI = "http://www.w3.org/2001/XMLSchema";
  private static final String DSEXT = "ds";

  /**
   * Set in walk for each collection from its project's entry in project_versions;
   * getClientPackage, addSubmitMethods, commonImports and getClassPackage branch on it.
   */
  private int version;
  static final int VERSION_DASANI = 2;
  static final int VERSION_DANUBE = 1;

  /**
   * Throws clause for the generated constructor, getInstance, submit and read methods: "Exception"
   * for Danube, "SDOMediatorException" for Dasani.
   */
  String[] methodexception;

  private XDSWalker(String approotdir,
                    String outputdir,
                    String jarname) throws Exception {
    approot = approotdir;
    destdir = outputdir;
    // FileOutputStream creates or truncates the jar as soon as the walker is built, before any
    // metadata is read.
    jarfile = new JarOutputStream(new FileOutputStream(jarname));
    jar_entries = new HashSet();
    omit_pattern = Pattern.compile ("^META-INF|\\.(ds|xfl)$", Pattern.CASE_INSENSITIVE);
    ds_pattern = Pattern.compile (DSEXT, Pattern.CASE_INSENSITIVE);
  }

  private void walk() throws Exception {
    Project project =
      Project.newInstance(ClassLoader.getSystemClassLoader());
    ProjectIndex index = project.getProjectIndex();
    Collection projects = index.getProjects();

    // Maps project name to version constant: a null or empty version string gives VERSION_DANUBE,
    // any other string gives VERSION_DASANI.
    Map project_versions = new HashMap();
    {
      Iterator projectIterator = projects.iterator();
      while (projectIterator.hasNext()) {
        ProjectDocument.Project proj =
          (ProjectDocument.Project)projectIterator.next();
        String version = proj.getVersion();
        String name = proj.getName();
        project_versions.put(name,
                             ((version == null || version.equals("")) ?
                              new Integer(VERSION_DANUBE) :
                              new Integer(VERSION_DASANI)));
      }
    }

    // find and write out the .ds
    final File folder = new File(destdir);
    {
      final SearchCriteria sc = SearchCriteria.Factory.create();
      // Only function collections whose extension property satisfies ds_pattern are returned by
      // the search below.
      sc.setConstraint("LD_PROPERTY:function_collection_extension",
                       ds_pattern);
      MutableLocalMetadata md =
              MutableLocalMetadata.Factory.create(approot,
                      Collections.EMPTY_SET,
                      null,
                      ClassLoader.getSystemClassLoader());

      final Collection mfcRefc = md.findFunctionCollectionRefs(null,sc);
      Collection fnCollection = md.getFunctionCollections(mfcRefc);
      // A null result aborts with a message; an empty result ends the walk with no classes
      // written.
      if(null == fnCollection)
        throw new Exception (captions.getString("LDSCBLDC0002"));
      if(fnCollection.size()==0){
        return;
      }

        // Shared across all collections so each project's jar is copied at most once in the whole
        // run.
        Set seen_projects = new HashSet();

        // add project jar files to the JarOutputStream
        Iterator collectionIterator = fnCollection.iterator();
        while (collectionIterator.hasNext()) {
            FunctionCollection mfc = (FunctionCollection) collectionIterator.next();
            String project_name = LocatorConverter.getProject(mfc.getId());
            if (!seen_projects.contains(project_name)) {
                addProjectJar(project_name);
                seen_projects.add(project_name);
            }
            //Add project jars of xsd used by function collection
            Map schema_refs = mfc.getSchemaRefs();
            if (schema_refs != null) {
                Collection refSetCollection = schema_refs.values();
                if (refSetCollection != null) {
                    Iterator refsets = refSetCollection.iterator();
                    while (refsets.hasNext()) {
                        Set refset = (Set) refsets.next();
                        if (refset != null) {
                            Iterator refs = refset.iterator();
                            while (refs.hasNext()) {
                                // A ref that is not a SchemaRef, or whose locator the converter
                                // rejects, is skipped and the loop goes on with the next ref.
                                try {
									SchemaRef ref = (SchemaRef) refs.next();
									String prjname = LocatorConverter.getProject(ref.getLocator());
									if (!seen_projects.contains(prjname)) {
										addProjectJar(prjname);
										seen_projects.add(prjname);
									}
								} catch (ClassCastException cce) {
									//Ignore cce
								} catch (IllegalArgumentException iae) {
									//Ignore iae
								}
                            }
                        }
                    }
                }
            }
            // The unboxing needs the collection's project to be in project_versions; a missing
            // name makes get return null and intValue throws.
            version = ((Integer) project_versions.get(project_name)).intValue();
            
            String className = FormatName.getLocalName(mfc.getId());
            ClassBody xdsClass = new ClassBody(className, XMLDATASERVICEPARENT);
            xdsClass.setPackage(getClassPackage(mfc.getId()));
            // Must be set before the constructor and method bodies below are built, since they all
            // take this array.
            methodexception = version == VERSION_DANUBE ? new String[]{"Exception"} :
                                                          new String[]{"SDOMediatorException"};
            ParamBody[] params = {
              new ParamBody("Context",CONTEXT),
              new ParamBody("String",LDAPPLNAME)
            };
            // The constructor is private, so generated callers go through getInstance; its body
            // forwards the static xdsName field as the third super argument.
            ConstructorBody constructorBody = new ConstructorBody(xdsClass.getDeclarationBody(),
                                                                  "private",params,methodexception);
            constructorBody.addLine("super(context,appName,xdsName);");
            xdsClass.addConstructor(constructorBody);

            xdsClass.addMethod(getInstanceMethod(className));
            xdsClass.addMethod(getPrepareSMethod(className));

            addSubmitMethods(xdsClass);
            commonImports(xdsClass);

            Iterator functionIterator = mfc.getFunctions().iterator();
            Function mf = null;
            while (functionIterator.hasNext()) {
                mf = (Function)functionIterator.next();
                char mf_kind = mf.getKind();
                // Kinds 0 and 1 always get read methods; kind 4 gets them only for Dasani
                // projects, where it also changes the last invokeFunction argument; any other kind
                // produces no method.
                if (mf_kind == 0 || mf_kind == 1 ||
                    (mf_kind == 4 && (version != VERSION_DANUBE))) {
                    switch(version) {
                    case VERSION_DANUBE:
                        addDanubeReadMethods(xdsClass,mf);
                        break;
                    case VERSION_DASANI:
                        addDasaniReadMethods(xdsClass,mf);
                        break;
                    }
                }
            }
            // Add a static string for named data sources
            String xdsName = mf==null?null:"\"" + mf.getQName().getNamespaceURI() + "\"";
            xdsClass.addField(new FieldBody("private static",
                                            "String",
                                            XDSNAME,
                                            xdsName));
            try {
                xdsClass.write(folder);
            } catch (Exception ex) {
                throw ex;
            }
        }
        jarfile.close();
    }
  }


  private void addProjectJar(String project_name) throws IOException {
    // with interop90 set, compile the project schemas into a jar first
    String jarpath;
    if (interop90) {
      // With destdir "/out" and project "P" the compiler writes "/out/P.jar".
      jarpath = destdir + FILE_SEPARATOR + project_name + ".jar";
      String[] args = new String[] {
        approot + FILE_SEPARATOR + project_name, "-out", jarpath
      };
      try {
        // The installed manager overrides only checkPermission and rejects only exitVM
        // permissions, turning the compiler's System.exit into a SecurityException caught below;
        // the finally block removes the manager again.
        System.setSecurityManager
          (new SecurityManager () {
              public void checkPermission(Permission perm) {
                // the permission is named exitVM.<status>
                if(perm.getName().startsWith("exitVM"))
                  throw new SecurityException();
              }});
        com.bea.xbean.tool.SchemaCompiler.main(args);
      } catch (SecurityException se) {
        // the schema compiler tried to exit the VM
      } finally {
        System.setSecurityManager(null);
      }
    } else {
      // With approot "/app" and project "P" this reads "/app/APP-INF/lib/P.jar".
      jarpath = approot + FILE_SEPARATOR +
        "APP-INF" + FILE_SEPARATOR +
        "lib" + FILE_SEPARATOR
        + project_name + ".jar";
    }
    // A missing or unreadable jar throws IOException here, which propagates out of walk.
    JarFile projjar = new JarFile(jarpath);
    try {
      Enumeration entries = projjar.entries();
      byte[] buffer = new byte[4096];  // stream copy buffer
      while (entries.hasMoreElements()) {
        JarEntry entry = (JarEntry)entries.nextElement();
        String name = entry.getName();
        // The first project to supply a name wins; later jars with the same name are skipped.
        if (!omit_pattern.matcher(name).find() &&
            !jar_entries.contains(name)) {
          InputStream is = projjar.getInputStream(entry);
          // The copied bytes are recompressed, so the source's compressed size is cleared; keeping
          // it would make the output stream fail with a size mismatch.
          entry.setCompressedSize(-1);
          jarfile.putNextEntry(entry);
          int bytes_read;
          while ((bytes_read = is.read(buffer)) != -1)
            jarfile.write(buffer, 0, bytes_read);
          jar_entries.add(name);
        }
      }
    } finally {
      projjar.close();
    }
  }

  /**
   * Package of the client runtime classes the generated code imports, chosen by the current
   * version.
   */
  private String getClientPackage() {
    return
      version == VERSION_DASANI ? DASANI_PACKAGE :
                                  DANUBE_PACKAGE;
  }

  /**
   * Builds the public static factory, for class Foo: "return new Foo(context,appName);", throwing
   * the current methodexception.
   */
  private MethodBody getInstanceMethod (String className) {
    ParamBody[] params = {
      new ParamBody("Context",CONTEXT),
      new ParamBody("String",LDAPPLNAME)
    };
    MethodBody getInstance = new MethodBody("public static", className, "getInstance",
                                            params,methodexception);
    getInstance.addLine("return new " + className +
                        "(" + CONTEXT + "," + LDAPPLNAME + ");");
    return getInstance;
  }

  /**
   * Danube gets one submit returning Properties[] that passes xdsName; Dasani gets four overloads:
   * single DataObject or DataObject[], each with and without a RequestConfig.
   */
  private void addSubmitMethods (ClassBody xdsClass) {
    if (version == VERSION_DANUBE) {
      ParamBody [] params = {new ParamBody("DataObject", "dataObject")};
      MethodBody submitMethod = new MethodBody("public","Properties[]",
                                               "submit",params,methodexception);
      submitMethod.addLine("return super.submit(dataObject,xdsName);");
      xdsClass.addMethod(submitMethod);
    } else if (version == VERSION_DASANI) {
      // The list is reused between overloads, so each toArray snapshots the parameters added so
      // far.
      java.util.List params = new java.util.ArrayList();
      params.add(new ParamBody("DataObject", "dataObject"));
      MethodBody submitMethod =
        new MethodBody("public", "Properties", "submit",
                       (ParamBody[])params.toArray(new ParamBody[1]),
                       methodexception);
      submitMethod.addLine("return super.submit(dataObject);");
      xdsClass.addMethod(submitMethod);

      params.add(new ParamBody("RequestConfig", "requestCfg"));
      submitMethod =
        new MethodBody("public", "Properties", "submit",
                       (ParamBody[])params.toArray(new ParamBody[2]),
                       methodexception);
      submitMethod.addLine("return super.submit(dataObject,requestCfg);");
      xdsClass.addMethod(submitMethod);

      // Cleared so the array overloads do not keep the single dataObject parameter.
      params.clear();
      params.add(new ParamBody("DataObject[]", "dataObjects"));
      submitMethod =
        new MethodBody("public", "Properties[]", "submit",
                       (ParamBody[])params.toArray(new ParamBody[1]),
                       methodexception);
      submitMethod.addLine("return super.submit(dataObjects);");
      xdsClass.addMethod(submitMethod);

      params.add(new ParamBody("RequestConfig", "requestCfg"));
      submitMethod =
        new MethodBody("public", "Properties[]", "submit",
                       (ParamBody[])params.toArray(new ParamBody[2]),
                       methodexception);
      submitMethod.addLine("return super.submit(dataObjects,requestCfg);");
      xdsClass.addMethod(submitMethod);
    }
  }

  // Generate methods for signature in DaSaNi
  private void addDasaniReadMethods(ClassBody xdsClass, Function mf)
    throws Exception {
    // METADATA:
    Type[] pTypes = mf.getParameterTypes();
    QName[] pNames = mf.getParameterNames();

    java.util.List functionparams = new java.util.ArrayList();
    StringBuffer fnParams = new StringBuffer();
    Set seen_names = new HashSet();
    for (int i = 0; i < pTypes.length; i++) {
      // Any parameter whose quantifier is not 1 prints a warning and produces no methods at all
      // for this function.
      if (pTypes[i].getQuantifier() != 1) {
        System.out.println();
        System.out.println("!! " + captions.getString("LDSCBLDC0004") + mf.getQName());
        System.out.println();
        return; // jump out of the iteration, no code for this function
      }
      String param_javaname = pNames[i].getLocalPart();
      // For two parameters both named "x", the second (i = 1) becomes "x1".
      if (seen_names.contains(param_javaname))
        // make a duplicate parameter name unique
        param_javaname = param_javaname + i;
      seen_names.add(param_javaname);

      // Builds a Java array initializer: an xs:int "a" then a complex "b" gives "{" +
      // javaObjectFor("int","a") + ",b}"; no parameters gives "null".
      if (i == 0)
        fnParams.append("{");
      QName param_type = pTypes[i].getQName();
      boolean is_simple =
        XSD_URI.equals(param_type.getNamespaceURI());
      fnParams.append(is_simple ?
                      SchemaSimpleUtil.javaObjectFor(param_type.getLocalPart(),
                                                     param_javaname) :
                      param_javaname);
      if (i == pTypes.length - 1)
        fnParams.append("}");
      else
        fnParams.append(",");
      String param_javatype = null;
      if (is_simple)
        param_javatype = SchemaSimpleUtil.javatypeFor(param_type.getLocalPart());
      else
        param_javatype = convertToPackage(param_type);
      functionparams.add(new ParamBody(param_javatype, param_javaname));
    }
    if (pTypes.length == 0)
      fnParams.append("null");


    Type return_type = mf.getReturnType();
    String return_javabasictype = null;
    QName return_type_qname = return_type.getQName();

    if (null == return_type)
      throw new Exception (captions.getString("LDSCBLDC0003") + mf.getQName());

    String primitive_localname = null; // null if no primitive
    // A return type without a QName is typed as Object.
    if (return_type_qname == null) {
      // Capture this non-Schema-defined return type
      return_javabasictype = "Object";
    } else if (XSD_URI.equals(return_type_qname.getNamespaceURI())) {
      String local = return_type_qname.getLocalPart();
      return_javabasictype = SchemaSimpleUtil.javatypeFor(local);
      // Recording the local name only for primitives switches the code below to conversion and
      // primitive default values instead of a plain cast.
      if (SchemaSimpleUtil.hasPrimitive(local))
        primitive_localname = local;
    } else {
      return_javabasictype = convertToPackage(return_type_qname);
    }
    //javatype will contain [] for arrays
    String return_javatype = return_javabasictype;
    boolean is_array = false;
    boolean is_question = false;
    // 2 marks an optional result; 3 and 4 make the Java type an array; 0 and any other value keep
    // a single value.
    switch (return_type.getQuantifier()) {
    case 0:
      break;
    case 2: //question mark
      is_question = true;
      break;
    case 3: //1+:
    case 4: //0+:
      is_array = true;
      return_javatype += "[]";
    }

    MethodBody mtd=null, mtdConfig=null;
    String functionName = FormatName.formatParent
      (FormatName.trimParent(mf.getQName().toString()));
    mtd = new MethodBody(return_javatype, functionName,
                         (ParamBody[])functionparams.toArray
                         (new ParamBody[]{}), methodexception);
    //add the extra RequestConfig argument
    functionparams.add(new ParamBody("RequestConfig", "config"));
    mtdConfig = new MethodBody(return_javatype, functionName,
                               (ParamBody[])functionparams.toArray
                               (new ParamBody[]{}), methodexception);

    String fnParams_decl = "Object[] fnParams=" + fnParams + ";";
    mtd.addLine(fnParams_decl);
    mtdConfig.addLine(fnParams_decl);

    String invoke_call_head =
      "invokeFunction(\"" + FormatName.formatParent
      (FormatName.trimParent(mf.getQName().toString())) + "\",fnParams,";
    // Kind 4 functions pass true as the last invokeFunction argument; all others pass false.
    String invoke_call_tail = (mf.getKind() == 4) ? ",true);" : ",false);";
    final String Invoke_result = "Object[] invoke = ";

    mtd.addLine(Invoke_result + invoke_call_head + "null" + invoke_call_tail);
    mtdConfig.addLine(Invoke_result + invoke_call_head +
                      "config" + invoke_call_tail);

    // Value returned when there is no result: "null" for arrays and object types, the primitive's
    // default from SchemaSimpleUtil otherwise.
    String null_return =
      is_array || primitive_localname == null ? "null" :
      SchemaSimpleUtil.nullValue(primitive_localname);

    // Arrays use the whole invoke array, object scalars its first element, primitives its first
    // element run through the conversion.
    String invoke_nonnull =
      is_array ? "invoke" :
                 (primitive_localname == null ? "invoke[0]" :
                  SchemaSimpleUtil.javaConversionFor(primitive_localname,
                                                     "invoke[0]"));
    // For an optional result, an empty invoke array yields null_return instead of indexing
    // invoke[0].
    if (is_question)
      invoke_nonnull =
        "(invoke.length > 0 ? " + invoke_nonnull + " : " + null_return + ")";

    // Object results are cast; an array of Foo becomes "return (FooDocument[]) (invoke.length > 0
    // ? invoke : new FooDocument[0]);" and the config variant first maps a null invoke to null.
    if (primitive_localname == null) {
      String ret_start = "return (" + return_javatype + ") ";
      String ret_invoke = is_array? "(invoke.length > 0 ? invoke : new " +
                          return_javabasictype + "[0])" :
                          invoke_nonnull;
      mtd.addLine(ret_start + ret_invoke + ";");
      mtdConfig.addLine(ret_start + "(invoke == null ? null : " +
                        ret_invoke + ");");
    } else if (!is_array) {
      mtd.addLine("return " + invoke_nonnull + ";");
      mtdConfig.addLine("return (invoke == null) ? " + null_return +
                        " : " + invoke_nonnull + ";");
    } else {
      // Primitive array: both variants convert element by element into a new array, and only the
      // config variant checks invoke for null.
      mtdConfig.addLine("if (invoke == null) { return null; }");
      String decl = return_javatype + " retval = new " +
        return_javabasictype + "[invoke.length];";
      mtd.addLine(decl);
      mtdConfig.addLine(decl);
      String loop =
        "for (int i = 0; i < invoke.length; i++) { retval[i] = " +
        SchemaSimpleUtil.javaConversionFor(primitive_localname,"invoke[i]") +
          "; }";
      mtd.addLine(loop);
      mtdConfig.addLine(loop);
      mtd.addLine("return retval;");
      mtdConfig.addLine("return retval;");
    }

    xdsClass.addMethod(mtd);
    xdsClass.addMethod(mtdConfig);
  }

  // Generate methods for signature in Danube
  private void addDanubeReadMethods (ClassBody xdsClass,
                                     Function mf) throws Exception{
    // METADATA:
    Type[] pTypes = mf.getParameterTypes();

    java.util.List functionparams = new java.util.ArrayList();
    StringBuffer argBuffer = null;
    // Parameters are named arg0, arg1 and so on in order; argBuffer stays null when there are
    // none.
    for (int i = 0; i < pTypes.length; i++) {
      if (pTypes[i].getQuantifier() != 1) {
        System.out.println();
        System.out.println("!! " + captions.getString("LDSCBLDC0004") + mf.getQName());
        System.out.println();
        return; // jump out of the iteration, no code for this function
      }

      QName param_type = pTypes[i].getQName();
      if (i == 0) {
        argBuffer = new StringBuffer();
        argBuffer.append(DataTypeConverts.getFunctionArg(param_type.getLocalPart().trim(),
                                                         "arg" + i));
      } else {
        argBuffer.append("," +
                         DataTypeConverts.getFunctionArg(param_type.getLocalPart(),
                                                         "arg" + i));
      }

      String localName = null;
      if (!XSD_URI.equals(param_type.getNamespaceURI())) {
        localName = convertToPackage(param_type);
      } else {
        // Schema simple types go through DataTypeConverts, other types through convertToPackage.
        localName = DataTypeConverts.convertXsdSimpleTypeToJavaType(param_type.getLocalPart());
      }

      functionparams.add(new ParamBody(localName, "arg" + i));
    }

    String returnFullyQualifiedName = null;
    // Get return type information.
    Type return_type = mf.getReturnType();
    boolean is_simple =
      XSD_URI.equals(return_type.getQName().getNamespaceURI());
    if (is_simple) {
      returnFullyQualifiedName = DataTypeConverts.convertXsdSimpleTypeToJavaType(return_type.getQName().getLocalPart());
    } else {
      returnFullyQualifiedName = convertToPackage(return_type.getQName());
    }

    String functionName = FormatName.formatParent(FormatName.trimParent(mf.getQName().toString()));
    MethodBody mtd = null;
    MethodBody mtdWrite2File = null;

    // With arg0 and arg1 this becomes "{" plus the two converted arguments joined by a comma plus
    // "}"; with no parameters it stays "null".
    String fnParamsValue = "null";
    if (null != argBuffer) {
      fnParamsValue = "{" + argBuffer.toString() + "}";
    }

    if (null == return_type) {
      throw new Exception (captions.getString("LDSCBLDC0003") + mf.getQName());
    }

    // Only the first letter of the return type's local name is kept, to test its case below.
    String localReturnTypeName = return_type.getQName().getLocalPart().substring(0,1);
    // For quantifier 4 the class keeps its package but gains an "ArrayOf" prefix: local "Foo" maps
    // "a.b.FooDocument" to "a.b.ArrayOfFooDocument", while local "foo" gives
    // "a.b.ArrayOffooDocument".
    if(4 == return_type.getQuantifier()) {
      int indexdot = returnFullyQualifiedName.lastIndexOf(".");
      if (localReturnTypeName.toLowerCase().compareTo(localReturnTypeName) == 0)
        returnFullyQualifiedName = returnFullyQualifiedName.substring(0, returnFullyQualifiedName.lastIndexOf(".")) + ".ArrayOf" +
          returnFullyQualifiedName.substring(indexdot + 1, indexdot + 2).toLowerCase() + returnFullyQualifiedName.substring(indexdot + 2);
      else
        returnFullyQualifiedName = returnFullyQualifiedName.substring(0, returnFullyQualifiedName.lastIndexOf(".")) + ".ArrayOf" +
          returnFullyQualifiedName.substring(indexdot + 1);
    }
    // getCastPrimitive maps the resolved name to the declared return type.
    mtd = new MethodBody(DataTypeConverts.getCastPrimitive(returnFullyQualifiedName), functionName, (ParamBody[])functionparams.toArray(new ParamBody[]{}), methodexception);

    // Added after mtd is built, so only the ToFile variant takes the fileName parameter.
    functionparams.add(new ParamBody ("String", "fileName"));
    mtdWrite2File = new MethodBody("void", functionName + "ToFile",
                                   (ParamBody[])functionparams.toArray(new ParamBody[]{}),
                                   methodexception);

    // Array returns set the schema root to the "ArrayOf" element in the return type's namespace
    // before invoking, in both methods.
    if(4 == return_type.getQuantifier()) {
      mtd.addLine("setSchemaRoot(\"" + return_type.getQName().getNamespaceURI() +
                  "\",\"ArrayOf" + return_type.getQName().getLocalPart() + "\");");
      mtdWrite2File.addLine("setSchemaRoot(\"" + return_type.getQName().getNamespaceURI() +
                            "\",\"ArrayOf" + return_type.getQName().getLocalPart() + "\");");
    }

    mtd.addLine("Object [] fnParams=" + fnParamsValue+ ";");
    mtdWrite2File.addLine("Object [] fnParams=" + fnParamsValue+ ";");
    if (is_simple) {
      // Simple results are turned to a string and rebuilt by DataTypeConverts.wrap under the
      // resolved type name before the cast.
      mtd.addLine("return (" + DataTypeConverts.getCastPrimitive(returnFullyQualifiedName) + ")DataTypeConverts.wrap(\"" +
                  returnFullyQualifiedName + "\"," +
                  "invokeTyped(" + "\"" + FormatName.formatParent(FormatName.trimParent(mf.getQName().toString())) + "\",fnParams" + ").toString());");
      mtdWrite2File.addLine("writeOutputToFile(" + "\"" + FormatName.formatParent(FormatName.trimParent(mf.getQName().toString())) +
                            "\",fnParams,fileName" + ");");
    } else {
      mtd.addLine("return (" + returnFullyQualifiedName + ") invokeTyped(" +
                  "\"" + FormatName.formatParent(FormatName.trimParent(mf.getQName().toString()))
                  + "\",fnParams);");
      mtdWrite2File.addLine("writeOutputToFile(" + "\"" + FormatName.formatParent(FormatName.trimParent(mf.getQName().toString()))
                            + "\",fnParams,fileName);");
    }
    xdsClass.addMethod(mtd);
    xdsClass.addMethod(mtdWrite2File);
  }

  /**
   * The generated method has no throws clause and delegates straight to
   * DataServiceFactory.prepareExpression with its three arguments.
   */
  private MethodBody getPrepareSMethod (String className) {
    ParamBody[] params = {
      new ParamBody("Context",CONTEXT),
      new ParamBody("String",LDAPPLNAME),
      new ParamBody("String",XQUERY)
    };
    MethodBody prepareExpression = new MethodBody("PreparedExpression", "prepareExpression",params,null);
    prepareExpression.addLine("return DataServiceFactory.prepareExpression(" + CONTEXT +
                              "," + LDAPPLNAME + "," + XQUERY + ");");
    return prepareExpression;
  }

  /**
   * Imports come from the version's client package; Danube adds DataTypeConverts, and Dasani adds
   * SchemaSimpleUtil and the SDOMediatorException named in its methodexception.
   */
  private void commonImports (ClassBody xdsClass) {
    xdsClass.addImport(new ImportBody("javax.naming.Context"));
    xdsClass.addImport(new ImportBody(getClientPackage() + ".DataServiceFactory"));
    // imports XmlDataServiceBase parent
    xdsClass.addImport(new ImportBody(getClientPackage() + "." +
                                      XMLDATASERVICEPARENT));
    xdsClass.addImport(new ImportBody(getClientPackage() + ".PreparedExpression"));
    xdsClass.addImport(new ImportBody("commonj.sdo.DataObject"));
    if (version == VERSION_DANUBE)
      xdsClass.addImport(new ImportBody(getClientPackage() + ".DataTypeConverts"));
    else {
      xdsClass.addImport(new ImportBody("com.bea.dsp.SchemaSimpleUtil"));
      xdsClass.addImport(new ImportBody("com.bea.dsp.dsmediator.client.exception.SDOMediatorException"));
    }
    xdsClass.addImport(new ImportBody("java.util.Properties"));
    xdsClass.addImport(new ImportBody("java.util.Arrays"));
    xdsClass.addImport(new ImportBody("com.bea.dsp.RequestConfig"));
  }

  /**
   * Takes the text between the first ":" and the last "/", turns slashes into dots and lowercases
   * it: "x:A/B/C" gives "a.b", and for Danube with project "P" it gives "p.a.b".
   */
  private String getClassPackage (String url) {
    int startIndex = url.indexOf(":") + 1;
    int lastIndex = url.lastIndexOf("/");
    String pkg = url.substring(startIndex, lastIndex).replaceAll("/", ".");
    if (version == VERSION_DANUBE) {
      String proj = LocatorConverter.getProject(url);
      pkg = proj + "." + pkg;
    }
    return pkg.toLowerCase();
  }

  /**
   * XMLBeans names the class for a global element after its QName with a "Document" suffix; that
   * name is used for every non-simple parameter and return type.
   */
  private static String convertToPackage (QName url) {
    String qname = NameUtil.getClassNameFromQName(url) + "Document";
    return qname;
  }

  /**
   * Platform separator used to build the jar paths in addProjectJar.
   */
  static final String FILE_SEPARATOR =
    System.getProperty("file.separator");

  /**
   * Creates java data source files for an application archive.
   * Command-line arguments are:
   *
   ** an absolute path to an application directory,
   ** an absolute path of a directory to write .java files
   ** an absolute path to an application archive jar file
   */
  public static void main(String args[]) throws Exception {
    // Needs all three arguments; the constructor opens the output jar before walk starts.
    XDSWalker walker = new XDSWalker(args[0], args[1], args[2]);
    walker.walk();
  }
}
