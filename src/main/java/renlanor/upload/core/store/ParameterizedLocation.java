/*
 * Builds a directory from a fixed root plus segments taken from a list of Path objects. The
 * segments are recomputed on every call, so date-based paths shift files into new folders over
 * time.
 */
package renlanor.upload.core.store;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

public class ParameterizedLocation implements RootLocation {

	/**
	 * The root defaults to the JVM temporary directory.
	 */
	private File rootLocation = new File(System.getProperty("java.io.tmpdir"));

	private List<Path> parametrizedPaths = Lists.newArrayList();

	@Override
	public File getRootLocation() {
		return rootLocation;
	}

	public void setRootLocation(File rootLocation) {
		this.rootLocation = rootLocation;
	}

	@Override
	public File getLocation() {
		return new File(rootLocation, getRelativeLocation());
	}

	@Override
	public String getRelativeLocation() {
		StringBuilder sb = new StringBuilder();
		// Each segment ends with a separator. With no paths the result is "", so getLocation
		// returns the root itself.
		for (Path path : parametrizedPaths) {
			sb.append(path.path()).append(File.separator);
		}
		return sb.toString();
	}

	public void setParametrizedPaths(List<Path> parametrizedPaths) {
		this.parametrizedPaths = parametrizedPaths;
	}
}
