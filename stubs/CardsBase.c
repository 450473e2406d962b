/*
 * Stand-in for the card reader's native driver (CardsBase.dll) and its reader device, which cannot
 * be had here. It plays a plain reader driven by files: each regular file in the folder named by
 * CARDSBASE_DEVICES is one connected reader, named by its file name, and each line of that file,
 * "<uid> [<code>]", is one card tap. Removing the file disconnects the reader.
 */
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

typedef struct { int isSuccess; int errorCode; char uid[32]; } CardTapResponse;
typedef struct { char **names; int count; } DevicesList;
typedef void (*TapCallback)(CardTapResponse cardInfo);
typedef void (*StatusCallback)(int status);

enum { DISCONNECTED = 1, CONNECTED = 2, ALREADY_IN_USE = 3, API_KEY_INVALID = 2 };

typedef struct Instance {
    char path[4096];
    int emptyApiKey, listening, started;
    volatile int stop;
    TapCallback onTap;
    StatusCallback onStatus;
    pthread_t thread;
    struct Instance *next;
} Instance;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Instance *instances;

static int byName(const void *a, const void *b) { return strcmp(*(char *const *)a, *(char *const *)b); }

DevicesList getDevicesList(void) {
    DevicesList list = { NULL, 0 };
    const char *folder = getenv("CARDSBASE_DEVICES");
    DIR *dir = folder ? opendir(folder) : NULL;
    struct dirent *entry;
    struct stat st;
    char path[4096];
    while (dir && (entry = readdir(dir))) {
        snprintf(path, sizeof path, "%s/%s", folder, entry->d_name);
        if (stat(path, &st) != 0 || !S_ISREG(st.st_mode)) continue;
        list.names = realloc(list.names, (list.count + 1) * sizeof(char *));
        list.names[list.count++] = strdup(entry->d_name);
    }
    if (dir) closedir(dir);
    if (list.count) qsort(list.names, list.count, sizeof(char *), byName);
    return list;
}

void freeDevicesList(DevicesList *list) {
    for (int i = 0; i < list->count; i++) free(list->names[i]);
    free(list->names);
    list->names = NULL;
    list->count = 0;
}

int createInstanceByName(void **refInstance, const char *deviceName, const char *apiKey) {
    DevicesList list = getDevicesList();
    int listed = 0;
    for (int i = 0; i < list.count && !listed; i++) listed = deviceName && strcmp(list.names[i], deviceName) == 0;
    freeDevicesList(&list);
    if (!listed) return 0;

    Instance *in = calloc(1, sizeof *in);
    snprintf(in->path, sizeof in->path, "%s/%s", getenv("CARDSBASE_DEVICES"), deviceName);
    in->emptyApiKey = !apiKey || !*apiKey;
    pthread_mutex_lock(&lock);
    in->next = instances;
    instances = in;
    pthread_mutex_unlock(&lock);
    *refInstance = in;
    return 1;
}

static void tap(Instance *in, const char *line) {
    CardTapResponse response;
    char uid[33];
    int code = 0;
    memset(&response, 0, sizeof response);
    if (sscanf(line, "%32s %d", uid, &code) < 1) return;
    if (in->emptyApiKey) code = API_KEY_INVALID;
    response.isSuccess = code == 0;
    response.errorCode = code;
    memcpy(response.uid, uid, strnlen(uid, sizeof response.uid));
    in->onTap(response);
}

static void *run(void *arg) {
    Instance *in = arg;
    if (!in->listening) {
        in->onStatus(ALREADY_IN_USE);
        return NULL;
    }
    in->onStatus(CONNECTED);
    FILE *file = fopen(in->path, "r");
    char line[256];
    size_t length = 0;
    while (!in->stop) {
        if (file && fgets(line + length, sizeof line - length, file)) {
            length = strlen(line);
            if (line[length - 1] != '\n' && length < sizeof line - 1) continue; /* wait for the rest */
            tap(in, line);
            length = 0;
            continue;
        }
        if (file) clearerr(file);
        if (!file || access(in->path, F_OK) != 0) {
            in->onStatus(DISCONNECTED);
            break;
        }
        usleep(20000);
    }
    if (file) fclose(file);
    pthread_mutex_lock(&lock);
    in->listening = 0;
    pthread_mutex_unlock(&lock);
    return NULL;
}

void runOnCardPresent(void *instance, TapCallback onCardTapFunc, StatusCallback onStatusChangeFunc) {
    Instance *in = instance;
    in->onTap = onCardTapFunc;
    in->onStatus = onStatusChangeFunc;
    pthread_mutex_lock(&lock);
    in->listening = 1;
    for (Instance *other = instances; other; other = other->next)
        if (other != in && other->listening && strcmp(other->path, in->path) == 0) in->listening = 0;
    pthread_mutex_unlock(&lock);
    in->started = pthread_create(&in->thread, NULL, run, in) == 0;
}

int destroyInstance(void *instance) {
    Instance *in = instance;
    in->stop = 1;
    if (in->started) pthread_join(in->thread, NULL);
    pthread_mutex_lock(&lock);
    for (Instance **at = &instances; *at; at = &(*at)->next)
        if (*at == in) {
            *at = in->next;
            break;
        }
    pthread_mutex_unlock(&lock);
    free(in);
    return 1;
}
