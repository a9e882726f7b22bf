/*
 * cloth3d: the flag's mass-spring cloth for com.ndk.cloth.JNICloth.
 * A grid of columns x rows nodes (index row * columns + column) joined by structural, shear and
 * bend springs. Each step moves the free nodes by Verlet integration under gravity and the wind
 * along each node's normal, damps the velocity, then relaxes the springs towards their rest
 * lengths. Pinned nodes never move.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int a, b; float rest; } Spring;

static float mass = 1.0f, damping = 0.01f, timestep = 0.25f;
static int iterations = 5;
static float grav[3], wnd[3];
static int cols, rows, count, nsprings;
static float *pos, *prev, *nor;  /* 3 floats per node */
static unsigned char *pinned;
static Spring *springs;

static float dist(int a, int b)
{
	float dx = pos[b*3] - pos[a*3], dy = pos[b*3+1] - pos[a*3+1], dz = pos[b*3+2] - pos[a*3+2];
	return sqrtf(dx*dx + dy*dy + dz*dz);
}

static void add_spring(int c1, int r1, int c2, int r2)
{
	if (c2 < 0 || c2 >= cols || r2 >= rows)
		return;
	springs[nsprings].a = r1 * cols + c1;
	springs[nsprings].b = r2 * cols + c2;
	springs[nsprings].rest = dist(springs[nsprings].a, springs[nsprings].b);
	nsprings++;
}

/* Unit normal of each node from its left/right and upper/lower neighbours; (0,0,1) when flat. */
static void compute_normals(void)
{
	int r, c, k;
	for (r = 0; r < rows; r++)
		for (c = 0; c < cols; c++) {
			float *l = pos + (r*cols + (c > 0 ? c-1 : c))*3, *rt = pos + (r*cols + (c < cols-1 ? c+1 : c))*3;
			float *up = pos + ((r > 0 ? r-1 : r)*cols + c)*3, *dn = pos + ((r < rows-1 ? r+1 : r)*cols + c)*3;
			float u[3], v[3], n[3], len;
			for (k = 0; k < 3; k++) {
				u[k] = rt[k] - l[k];
				v[k] = dn[k] - up[k];
			}
			/* down x right: +z for the flat grid, facing the camera */
			n[0] = v[1]*u[2] - v[2]*u[1];
			n[1] = v[2]*u[0] - v[0]*u[2];
			n[2] = v[0]*u[1] - v[1]*u[0];
			len = sqrtf(n[0]*n[0] + n[1]*n[1] + n[2]*n[2]);
			float *out = nor + (r*cols + c)*3;
			if (len > 0) {
				out[0] = n[0]/len; out[1] = n[1]/len; out[2] = n[2]/len;
			} else {
				out[0] = 0; out[1] = 0; out[2] = 1;
			}
		}
}

JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_setmass(JNIEnv *env, jclass cls, jfloat m) { mass = m; }
JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_setdamping(JNIEnv *env, jclass cls, jfloat d) { damping = d; }
JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_settimestep(JNIEnv *env, jclass cls, jfloat t) { timestep = t; }
JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_setiteration(JNIEnv *env, jclass cls, jint i) { iterations = i; }

JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_gravity(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	grav[0] = x; grav[1] = y; grav[2] = z;
}

JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_wind(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	wnd[0] = x; wnd[1] = y; wnd[2] = z;
}

JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_init(JNIEnv *env, jclass cls, jfloat width, jfloat height, jint columns, jint nrows)
{
	int r, c;
	free(pos); free(prev); free(nor); free(pinned); free(springs);
	cols = columns;
	rows = nrows;
	count = cols * rows;
	pos = malloc(count * 3 * sizeof(float));
	prev = malloc(count * 3 * sizeof(float));
	nor = malloc(count * 3 * sizeof(float));
	pinned = calloc(count, 1);
	springs = malloc(count * 6 * sizeof(Spring));
	for (r = 0; r < rows; r++)
		for (c = 0; c < cols; c++) {
			float *p = pos + (r*cols + c)*3;
			p[0] = -width/2 + width * c / (cols - 1);
			p[1] = height/2 - height * r / (rows - 1);
			p[2] = 0;
		}
	memcpy(prev, pos, count * 3 * sizeof(float));
	nsprings = 0;
	for (r = 0; r < rows; r++)
		for (c = 0; c < cols; c++) {
			add_spring(c, r, c+1, r);    /* structural */
			add_spring(c, r, c, r+1);
			add_spring(c, r, c+1, r+1);  /* shear */
			add_spring(c, r, c-1, r+1);
			add_spring(c, r, c+2, r);    /* bend */
			add_spring(c, r, c, r+2);
		}
	compute_normals();
}

JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_init2(JNIEnv *env, jclass cls)
{
	int r;
	memset(pinned, 0, count);
	for (r = 0; r < rows; r++)
		pinned[r*cols] = 1;
}

JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_init3(JNIEnv *env, jclass cls)
{
	memset(pinned, 0, count);
	pinned[0] = pinned[cols-1] = pinned[(rows-1)*cols] = pinned[count-1] = 1;
}

JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_step(JNIEnv *env, jclass cls)
{
	int i, k, it;
	compute_normals();
	for (i = 0; i < count; i++) {
		float *p = pos + i*3, *q = prev + i*3, *n = nor + i*3;
		float push = wnd[0]*n[0] + wnd[1]*n[1] + wnd[2]*n[2];
		if (pinned[i])
			continue;
		for (k = 0; k < 3; k++) {
			float a = (grav[k] + push * n[k]) / mass;
			float next = p[k] + (p[k] - q[k]) * (1.0f - damping) + a * timestep * timestep;
			q[k] = p[k];
			p[k] = next;
		}
	}
	for (it = 0; it < iterations; it++)
		for (i = 0; i < nsprings; i++) {
			Spring *s = springs + i;
			float *pa = pos + s->a*3, *pb = pos + s->b*3;
			float len = dist(s->a, s->b), share;
			if (len == 0 || (pinned[s->a] && pinned[s->b]))
				continue;
			/* each free end takes half the correction, or all of it when the other is pinned */
			share = (len - s->rest) / len * (pinned[s->a] || pinned[s->b] ? 1.0f : 0.5f);
			for (k = 0; k < 3; k++) {
				float d = (pb[k] - pa[k]) * share;
				if (!pinned[s->a]) pa[k] += d;
				if (!pinned[s->b]) pb[k] -= d;
			}
		}
}

JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_fillpos(JNIEnv *env, jclass cls, jfloatArray out)
{
	(*env)->SetFloatArrayRegion(env, out, 0, count * 3, pos);
}

JNIEXPORT void JNICALL Java_com_ndk_cloth_JNICloth_fillnor(JNIEnv *env, jclass cls, jfloatArray out)
{
	compute_normals();
	(*env)->SetFloatArrayRegion(env, out, 0, count * 3, nor);
}
