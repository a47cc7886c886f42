// Blends from u_farColor at eye z = u_farZ to u_nearColor at u_farZ + 1 / u_slope.
uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;
uniform vec4 u_nearColor;
uniform vec4 u_farColor;
uniform float u_slope;
uniform float u_farZ;

attribute vec3 a_Position;

varying vec4 v_Color;

void main() {
    float eyeZ = (u_MVMatrix * vec4(a_Position, 1.0)).z;
    float t = clamp((eyeZ - u_farZ) * u_slope, 0.0, 1.0);
    v_Color = mix(u_farColor, u_nearColor, t);
    gl_Position = u_MVPMatrix * vec4(a_Position, 1.0);
}
