package com.bea.ld.server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a Liquid Data project.
 */
public class Project
{
    /**
     * Resource paths relative to the project class loader; newInstance reads this one for the
     * index and WL_EJB_FILE for the application name.
     */
    public static final String INDEX_FILE = "META-INF/.liquiddata/index.xml";
    /**
     * The reluctant prefix makes the group capture the first "major.minor" pair, so "1.2.3"
     * yields "1.2".
     */
    private static final Pattern PROJECT_VERSION_PATTERN = Pattern.compile(".*?(\\d+\\.\\d).*");
    public static final float DASANI_NUMERIC_VERSION = 2.1F;
    public static final String WL_EJB_FILE = "META-INF/weblogic-ejb-jar.xml";

    private Project(ProjectFileSystem projectFileSystem, ProjectIndex projectIndex)
    {
        this.projectFS = projectFileSystem;
        this.projectIdx = projectIndex;
    }

    /**
     * file system for this project
     */
    private ProjectFileSystem projectFS;

    /**
     * index for this project
     */
    private ProjectIndex projectIdx;

    /**
     * get file system for this project
     */
    public ProjectFileSystem getProjectFileSystem() {return projectFS; }

    public ProjectIndex getProjectIndex() { return projectIdx; }

    public static Project newInstance(ClassLoader classLoader) throws Exception
    {
        ProjectFileSystem projectFS = ProjectFileSystem.newInstance(classLoader);

        ProjectIndex projectIdx = new ProjectIndex();
        projectIdx.load(classLoader, INDEX_FILE);
        projectIdx.extractAppName(classLoader, WL_EJB_FILE);

        return new Project( projectFS, projectIdx );
    }

    /**
     * Given a String project version
     * @param projectVersion
     * @return a float that we can use to compare versions
     */
    public static float getProjectNumericVersion(String projectVersion)
    {
        // A missing or empty version maps to 0, below any parsed version.
        if (projectVersion == null || projectVersion.length() == 0) return 0;

        Matcher matcher = PROJECT_VERSION_PATTERN.matcher(projectVersion);

        if (matcher.matches()) {
            return new Float(matcher.group(1)).floatValue();
        }
        else {
            // Reached when no "d.d" pair appears anywhere, e.g. "v10".
            throw new IllegalArgumentException(projectVersion);
        }
    }
}
