// Diffuse light from the directional u_light (w = 0) on the normal turned by the model matrix,
// plus the ambient level, both times u_color.
uniform mat4 u_MVPMatrix;
uniform mat4 u_MMatrix;
uniform vec4 u_color;
uniform vec4 u_light;
uniform float u_ambientLight;

attribute vec3 a_Position;
attribute vec4 a_Normal;

varying vec4 v_Color;

void main() {
    vec3 normal = normalize((u_MMatrix * vec4(a_Normal.xyz, 0.0)).xyz);
    float diffuse = max(dot(normal, -normalize(u_light.xyz)), 0.0);
    v_Color = vec4(u_color.rgb * min(diffuse + u_ambientLight, 1.0), 1.0);
    gl_Position = u_MVPMatrix * vec4(a_Position, 1.0);
}
