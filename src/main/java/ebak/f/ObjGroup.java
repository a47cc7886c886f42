/*
 * Groups meshes under a name and indexes them by objectName once, at construction; a later mesh
 * with the same name replaces the earlier one in the map.
 */
package ebak.f;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjGroup {

	public String name;
	public List<ObjMesh> meshes;
	public Map<String, ObjMesh> meshesByName = new HashMap<String, ObjMesh>();
	
	public ObjGroup(String name, List<ObjMesh> meshes) {
		super();
		this.name = name;
		this.meshes = meshes;
		for (ObjMesh mesh : meshes)
			meshesByName.put(mesh.objectName, mesh);
	}	
		
}
