// Passes the per-vertex colour through unchanged.
uniform mat4 u_MVPMatrix;

attribute vec3 a_Position;
attribute vec4 a_Color;

varying vec4 v_Color;

void main() {
    v_Color = a_Color;
    gl_Position = u_MVPMatrix * vec4(a_Position, 1.0);
}
